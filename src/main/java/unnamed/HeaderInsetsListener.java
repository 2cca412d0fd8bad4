/*
 * Recomputes the stored view's top margin on every insets pass, not the margin of the view the
 * insets arrive on, and returns the same insets object so nothing is consumed. The kind field is
 * stored but not read here.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.example.alertaactiva.MainActivity;

/**
 * Insets listener of the red header (only kind 3 is constructed): keeps the header title below
 * the status bar, 8 dp under it, as MainActivity.applyWindowInsets does, and passes the insets on.
 */
public final class HeaderInsetsListener implements WindowInsetsListener {
    public final MainActivity activity;
    public final View view;
    public final byte kind;

    public HeaderInsetsListener(MainActivity activity, View view, byte kind) {
        this.activity = activity;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final InsetsWrapper onApplyWindowInsets(View headerView, InsetsWrapper insets) {
        MainActivity activity = this.activity;
        // Mask 1 selects status bars; taking the larger value keeps the margin right when the
        // insets report 0, e.g. inset 0 and height 63 px gives 63.
        int statusBarTop = Math.max(insets.impl.getInsets(1).top, activity.getStatusBarHeight());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.view.getLayoutParams();
        int topMargin = activity.dpToPx(8) + statusBarTop;
        // Skips setLayoutParams when nothing changed, since that call requests a new layout.
        if (params.topMargin != topMargin) {
            params.topMargin = topMargin;
            this.view.setLayoutParams(params);
        }
        return insets;
    }
}
