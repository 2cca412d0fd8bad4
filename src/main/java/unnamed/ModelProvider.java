/*
 * get looks the key up in the ModelStore and calls ModelFactory.create only on a miss, storing the
 * new instance under that key.
 */
package unnamed;

/**
 * Gives the view model of a class from the store, creating it with the factory on first request.
 */
public final class ModelProvider {
    public final ModelStore store;
    public final ModelFactory factory;
    public final ModelExtras extras;

    public ModelProvider(ModelStore store, ModelFactory factory, ModelExtras extras) {
        this.store = store;
        this.factory = factory;
        this.extras = extras;
    }

    public final BaseViewModel get(Class modelClass) {
        // Builds the default key from a fixed prefix and the class name, so each class shares one
        // instance unless a caller passes its own key.
        return get(modelClass, "ModelProvider.DefaultKey:" + modelClass.getName());
    }

    /** The view model kept under key, created with the factory when the store has none of that class. */
    public final BaseViewModel get(Class modelClass, String key) {
        BaseViewModel viewModel = this.store.get(key);
        // A null or wrong-class entry counts as a miss; ModelStore.put then replaces it and clears
        // the old one.
        if (modelClass.isInstance(viewModel)) {
            return viewModel;
        }
        viewModel = this.factory.create(modelClass, this.extras);
        this.store.put(key, viewModel);
        return viewModel;
    }
}
