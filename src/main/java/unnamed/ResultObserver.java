/*
 * One instance serves one registry key. onStateChanged acts only on STARTED, CREATED and
 * DESTROYED, working through the registry's keyToCallback, launchedKeys and two pending stores,
 * and ignores every other state.
 */
package unnamed;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Binds one registry key's callback to the activity's lifecycle: the callback takes results while
 * the activity is started, results that came while it was stopped are delivered on the next start,
 * and the key is unregistered when the activity is destroyed.
 */
public final class ResultObserver implements LifecycleObserver {
    public final ResultRegistry registry;
    public final String key;
    public final ActivityResultCallback callback;
    public final ActivityResultContract contract;

    public ResultObserver(ResultRegistry registry, String key, ActivityResultCallback callback, ActivityResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public final void onStateChanged(LifecycleTracker lifecycle, LifecycleState state) {
        ResultRegistry registry = this.registry;
        String key = this.key;
        switch (state) {
            case STARTED: {
                // Makes this observer the key's live callback for as long as the activity stays
                // started.
                registry.keyToCallback.put(key, this);
                // Uses containsKey rather than a null check because the parsed value itself may be
                // null.
                if (registry.parsedPendingResults.containsKey(key)) {
                    Object value = registry.parsedPendingResults.remove(key);
                    // Dropping the key from launchedKeys marks the launch as finished once its
                    // result is handed over.
                    registry.launchedKeys.remove(key);
                    this.callback.onActivityResult(value);
                }
                // Checked separately from the parsed store: a raw ActivityResult kept in the
                // Bundle is parsed here with this key's contract before delivery.
                Bundle pending = registry.pendingResults;
                ActivityResult result = (ActivityResult) pending.getParcelable(key);
                if (result != null) {
                    pending.remove(key);
                    registry.launchedKeys.remove(key);
                    this.callback.onActivityResult(this.contract.parseResult(result.getResultCode(), result.getData()));
                }
                return;
            }
            case CREATED:
                // Stopped (or not yet started): results wait in the registry until the next start.
                registry.keyToCallback.remove(key);
                return;
            case DESTROYED:
                // Drops the key and its lifecycle observers through unregister, so a new activity
                // instance has to register the key again.
                registry.unregister(key);
                return;
            default:
                return;
        }
    }
}
