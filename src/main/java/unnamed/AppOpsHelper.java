/*
 * Thin wrappers over AppOpsManager and Context for app op checks; the null check lets a caller
 * pass a manager that getSystemService could not supply.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;

/** App op checks for ActivityCompatUtils.checkPermissionOp (API 29+). */
public final class AppOpsHelper {

    /** The op's mode for uid and package (0 is allowed); a missing manager counts as ignored. */
    public static int checkOpNoThrow(AppOpsManager manager, String op, int uid, String packageName) {
        if (manager == null) {
            return AppOpsManager.MODE_IGNORED;
        }
        // A denied op comes back as a mode value rather than an exception.
        return manager.unsafeCheckOpNoThrow(op, uid, packageName);
    }

    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
