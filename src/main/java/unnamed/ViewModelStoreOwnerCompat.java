/*
 * Adds one accessor to ViewModelStoreOwner, so implementers must provide both methods.
 */
package unnamed;

/** A ViewModelStoreOwner that also gives the extras its view models are created with. */
public interface ViewModelStoreOwnerCompat extends ViewModelStoreOwner {
    ModelExtras getDefaultCreationExtras();
}
