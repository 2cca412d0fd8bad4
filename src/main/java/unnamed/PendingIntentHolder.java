package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Completes source with result when the service's status is a success, else with the status as an exception. */
public final class PendingIntentHolder extends BinderCallback {
    public final Object result;
    public final TaskCompletionSource source;

    public PendingIntentHolder(Object result, TaskCompletionSource source) {
        this.result = result;
        this.source = source;
    }

    @Override
    public boolean onStatus(Status status) {
        ActivityCompatUtils.resolveTaskResult(status, result, source);
        return true;
    }
}
