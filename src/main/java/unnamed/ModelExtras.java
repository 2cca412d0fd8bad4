/*
 * Holds the two values ModelProvider passes to ModelFactory.create, which uses application only
 * when the factory has none of its own.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

/**
 * What a ModelFactory may need besides its own arguments to create a view model: the application
 * and the activity's intent extras.
 */
public final class ModelExtras {
    public final Application application;
    public final Bundle arguments;

    public ModelExtras(Application application, Bundle arguments) {
        this.application = application;
        this.arguments = arguments;
    }
}
