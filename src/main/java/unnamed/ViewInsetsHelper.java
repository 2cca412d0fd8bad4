/*
 * Bridges the platform insets callback to WindowInsetsListener: each delivery is wrapped, passed
 * to the listener, and the listener's result is turned back into platform WindowInsets.
 */
package unnamed;

import android.view.View;

/**
 * Installs the app's WindowInsetsListener on a view, over the platform's
 * View.OnApplyWindowInsetsListener.
 */
public final class ViewInsetsHelper {

    public static void setOnApplyWindowInsetsListener(View view, WindowInsetsListener listener) {
        // A null listener removes the map entry and the platform listener alike.
        if (listener == null) {
            ViewCompatHelper.viewMap.remove(view);
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        ViewCompatHelper.viewMap.put(view, listener);
        view.setOnApplyWindowInsetsListener((v, insets) ->
                listener.onApplyWindowInsets(v, InsetsWrapper.toWrapper(insets, v)).toWindowInsets());
    }
}
