/*
 * clear() is final, so every subclass ends its work the same way, through ViewModelScopes.
 */
package unnamed;

/**
 * Base of the app's view models. ModelStore calls clear() when the owner is finished for good,
 * which cancels the work launched in the model's scope (ViewModelScopes.scopeOf).
 */
public abstract class BaseViewModel {

    public final void clear() {
        ViewModelScopes.clear(this);
    }
}
