/*
 * Request code 0 with update-current means a second call for an equal intent returns the same
 * PendingIntent with its extras replaced; immutable stops senders from filling it in.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class PendingIntents {
    /** Starts the intent's service; from API 26 as a foreground service, since a widget tap runs in the background. */
    public static PendingIntent forService(Context context, Intent intent) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context, 0, intent, flags);
        }
        return PendingIntent.getService(context, 0, intent, flags);
    }
}
