/*
 * Holds the key and contract fixed at registration, so launch needs only the input.
 * ResultRegistry.launch starts the contract, and ResultObserver hands the result to the callback
 * while the activity is started.
 */
package unnamed;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * Starts a registered key's contract; the result comes back to the key's callback through the
 * registry. Only kind 0 (launch through the registry) is constructed.
 */
public final class ResultLauncher {
    public final ResultRegistry registry;
    public final String key;
    public final ActivityResultContract contract;
    public final byte kind;

    public ResultLauncher(ResultRegistry registry, String key, ActivityResultContract contract, byte kind) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
        this.kind = kind;
    }

    public final void launch(Object input) {
        this.registry.launch(this.key, this.contract, input);
    }
}
