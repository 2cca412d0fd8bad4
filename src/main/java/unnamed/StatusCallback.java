/*
 * Bridges a Play services status callback to a Task. onStatus passes the status, the success value
 * and the TaskCompletionSource to ActivityCompatUtils.resolveTaskResult. For kind 2, it first
 * clears the listener holder when the status is a failure.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes source from the service's status (result on success). kind 2 belongs to a location
 * updates request: when that fails, its callback's listener is dropped, as no update will come.
 */
public final class StatusCallback extends BinderCallback {
    public final Object result;
    public final TaskCompletionSource source;
    public final LocationCallbackBinder callback;
    public final byte kind;

    /**
     * This form has no location callback and kind 0, so the clearing step never runs.
     */
    public StatusCallback(Object result, TaskCompletionSource source) {
        this.result = result;
        this.source = source;
        this.callback = null;
        this.kind = 0;
    }

    public StatusCallback(TaskCompletionSource source, LocationCallbackBinder callback, byte kind) {
        this.result = null;
        this.source = source;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public boolean onStatus(Status status) {
        // Only a status code above 0 counts as a failure here; code 0 keeps the listener.
        if (kind == 2 && status.getStatusCode() > 0) {
            callback.holderRef.getHolder().clear();
        }
        ActivityCompatUtils.resolveTaskResult(status, result, source);
        return true;
    }
}
