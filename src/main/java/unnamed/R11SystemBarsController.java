/*
 * Needs API 30, where Window.getInsetsController exists. The two setters change only the bit named
 * by their mask.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

/**
 * System bar icons from API 30, through the window's WindowInsetsController.
 */
public final class R11SystemBarsController extends SystemBarsHelper {

    public R11SystemBarsController(Window window) {
        super(window);
    }

    @Override
    public final void setAppearanceLightStatusBars(boolean light) {
        int mask = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        // The second argument masks the change, so only this bit moves: true sets it for dark
        // icons, false clears it, and the other bar stays as it was.
        this.window.getInsetsController().setSystemBarsAppearance(light ? mask : 0, mask);
    }

    @Override
    public final void setAppearanceLightNavigationBars(boolean light) {
        int mask = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        this.window.getInsetsController().setSystemBarsAppearance(light ? mask : 0, mask);
    }
}
