/*
 * Holds one window and leaves the light-icon switches for the status and navigation bars to
 * subclasses; setSystemUiFlag is the shared step for the levels that still work through the decor
 * view's system UI visibility bits.
 */
package unnamed;

import android.view.View;
import android.view.Window;

/**
 * Switches the system bars between light and dark icons; one subclass per platform level.
 */
public abstract class SystemBarsHelper {
    public final Window window;

    public SystemBarsHelper(Window window) {
        this.window = window;
    }

    public abstract void setAppearanceLightStatusBars(boolean light);

    public abstract void setAppearanceLightNavigationBars(boolean light);

    /** Sets or clears one View.SYSTEM_UI_FLAG_* bit on the window's decor view. */
    public final void setSystemUiFlag(int flag, boolean on) {
        View decorView = this.window.getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        // Read, change one bit, write back: OR sets the flag and AND with its complement clears
        // it, so every other bit keeps its value; e.g. 0b01 with flag 0b10 on gives 0b11, and off
        // gives 0b01 again.
        decorView.setSystemUiVisibility(on ? visibility | flag : visibility & ~flag);
    }
}
