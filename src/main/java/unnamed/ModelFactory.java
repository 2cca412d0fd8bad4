/*
 * ModelProvider calls create on a store miss. create picks the factory's Application, else the one
 * in the extras, and builds the view model by reflection.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Creates an activity's view models: through a constructor taking the Application when the class
 * has one, else through its no-argument constructor.
 */
public final class ModelFactory {
    public final Application application;
    public final Activity owner;
    public final Bundle arguments;

    public ModelFactory(Application application, Activity owner, Bundle arguments) {
        this.application = application;
        this.owner = owner;
        this.arguments = arguments;
    }

    public final BaseViewModel create(Class modelClass, ModelExtras extras) {
        Application app = this.application != null ? this.application : extras.application;
        try {
            try {
                // Tried first. A class without a public one-Application constructor throws
                // NoSuchMethodException and falls back to the no-argument constructor.
                return (BaseViewModel) modelClass.getConstructor(Application.class).newInstance(app);
            } catch (NoSuchMethodException e) {
                return (BaseViewModel) modelClass.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            // Any other reflective failure becomes an unchecked exception naming the class,
            // including a missing no-argument constructor thrown from the inner catch.
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
