/*
 * Gives a 40 ms vibration pulse, using the one-shot effect from API 26 and the older duration call
 * below that.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public final class HapticUtils {

    /** A short tap of the vibrator as touch feedback; nothing on a device without one. */
    public static void vibrate(Context context) {
        // getSystemService may return null, and hasVibrator is false on a device without hardware;
        // both cases return without vibrating.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(40);
        }
    }
}
