/*
 * Binder callback that completes its task source: a location reply becomes the result, and a
 * status reply with a positive code goes to resolveTaskResult.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

/** kind 1: completes source with the last location the service reports, or with its failure status. */
public final class LastLocationCallback extends BinderCallback {
    public final TaskCompletionSource source;
    public final byte kind;

    public LastLocationCallback(TaskCompletionSource source, byte kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public boolean onLocation(Location location) {
        // trySetResult ignores a second completion, so later replies cannot overwrite the first
        // outcome; a null location is set as the result too.
        source.trySetResult(location);
        return true;
    }

    @Override
    public boolean onStatus(Status status) {
        // Codes of 0 and below leave the source untouched.
        if (status.getStatusCode() > 0) {
            ActivityCompatUtils.resolveTaskResult(status, null, source);
        }
        return true;
    }
}
