/*
 * Wraps Context.startForegroundService for callers that start a foreground service.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class ServiceStarter {

    /** Starts the service as a foreground service (API 26+); it must call startForeground soon. */
    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
