/*
 * System bar appearance for older platforms: only the status bar's light flag is toggled through
 * the base helper's setSystemUiFlag, and light navigation bar requests are accepted and ignored.
 */
package unnamed;

import android.view.View;
import android.view.Window;

/**
 * System bar icons below API 26: light status bar icons through the decor view's flag; the
 * navigation bar has no light-icon flag before API 26, so it keeps the platform's look.
 */
public final class LegacySystemBarsController extends SystemBarsHelper {

    public LegacySystemBarsController(Window window) {
        super(window);
    }

    @Override
    public final void setAppearanceLightStatusBars(boolean light) {
        // true asks for dark status bar icons suited to a light bar; false asks for the default
        // light icons.
        setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override
    public final void setAppearanceLightNavigationBars(boolean light) {
        // Nothing to set: View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists from API 26.
    }
}
