/*
 * Static wrappers that pass their arguments unchanged to platform calls for permission checks,
 * permission requests, app ops and system services.
 */
package unnamed;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

public final class PermissionHelper {

    /** PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) for this process. */
    public static int checkSelfPermission(Context context, String permission) {
        // Uses this process's own pid and uid, so the answer is for this app and not for whoever
        // called it.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** Shows the system dialog; the answer arrives in onRequestPermissionsResult with requestCode. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Activity.requestPermissions exists only from API 23, so this must not run on older
        // devices.
        activity.requestPermissions(permissions, requestCode);
    }

    /** The app op that guards permission, or null when it has none. */
    public static String permissionToOp(String permission) {
        // The op name it returns is what noteProxyOpNoThrow expects.
        return AppOpsManager.permissionToOp(permission);
    }

    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }

    /** The op's mode for packageName, noted on its behalf; errors give MODE_ERRORED, not an exception. */
    public static int noteProxyOpNoThrow(AppOpsManager appOpsManager, String op, String packageName) {
        return appOpsManager.noteProxyOpNoThrow(op, packageName);
    }
}
