/*
 * Passes light unchanged to SystemBarsHelper.setSystemUiFlag with the matching View flag. The
 * light navigation flag exists only from API 26.
 */
package unnamed;

import android.view.View;
import android.view.Window;

/**
 * System bar icons on API 26 to 29, through the decor view's light status and navigation flags.
 */
public final class OreoSystemBarsController extends SystemBarsHelper {

    public OreoSystemBarsController(Window window) {
        super(window);
    }

    @Override
    public final void setAppearanceLightStatusBars(boolean light) {
        setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override
    public final void setAppearanceLightNavigationBars(boolean light) {
        setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
