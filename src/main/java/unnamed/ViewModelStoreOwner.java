/*
 * One-method interface; ViewModelStoreOwnerCompat extends it with the creation extras.
 */
package unnamed;

/** Something that keeps view models in a ModelStore. */
public interface ViewModelStoreOwner {
    ModelStore getViewModelStore();
}
