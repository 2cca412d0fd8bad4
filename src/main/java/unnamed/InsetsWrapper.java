/*
 * Holds platform WindowInsets as passed between the app's insets listeners; toWrapper wraps them
 * and toWindowInsets hands back the very same object.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * A view's window insets as the app's insets listeners get and return them. impl.getInsets(mask)
 * takes the WindowInsets.Type bits (1 status bars, 2 navigation bars, 4 caption bar).
 */
public final class InsetsWrapper {
    /** Returned by a listener that used the insets up, so nothing below it gets them. */
    public static final InsetsWrapper CONSUMED = new InsetsWrapper(WindowInsets.CONSUMED);

    public final WindowInsets impl;

    public InsetsWrapper(WindowInsets impl) {
        this.impl = impl;
    }

    public static InsetsWrapper toWrapper(WindowInsets insets, View view) {
        // getClass() throws NullPointerException on null insets, so a null fails here rather than
        // later.
        insets.getClass();
        return new InsetsWrapper(insets);
    }

    public final WindowInsets toWindowInsets() {
        return this.impl;
    }
}
