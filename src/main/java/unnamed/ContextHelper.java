/*
 * Registers a receiver with the RECEIVER_NOT_EXPORTED flag, so only broadcasts from this app
 * itself or from the system reach it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Receiver registration for API 33+, where a receiver must say whether other apps may reach it.
 */
public final class ContextHelper {
    /**
     * Static helpers only; the private constructor prevents instances.
     */
    private ContextHelper() {
    }

    /** The app's own broadcasts only: they are sent with setPackage, so the receiver stays private. */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
