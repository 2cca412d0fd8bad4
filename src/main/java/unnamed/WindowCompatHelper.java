/*
 * Static pass-through to Window.setDecorFitsSystemWindows; false lets content extend behind the
 * system bars.
 */
package unnamed;

import android.view.Window;

/**
 * Window helpers for API 30 and later.
 */
public final class WindowCompatHelper {

    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
