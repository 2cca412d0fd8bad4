/*
 * The returned wrapper must not be null, because ViewInsetsHelper calls toWindowInsets on it.
 */
package unnamed;

import android.view.View;

/**
 * Gets a view's window insets (installed by ViewInsetsHelper) and returns what is left of them.
 */
public interface WindowInsetsListener {
    InsetsWrapper onApplyWindowInsets(View view, InsetsWrapper insets);
}
