/*
 * Asks the focused view's parents to scroll its drawing rectangle onto the screen; the activity
 * and byte arguments are not kept.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.example.alertaactiva.MainActivity;

/**
 * Brings the focused login field back into view after the keyboard inset changed the padding.
 */
public final class FocusScrollRunnable implements Runnable {
    public final View focused;

    public FocusScrollRunnable(View view, MainActivity mainActivity, byte b) {
        this.focused = view;
    }

    @Override
    public final void run() {
        View view = this.focused;
        Rect rect = new Rect();
        // getDrawingRect gives the view's bounds in its own coordinates, including its scroll
        // offset.
        view.getDrawingRect(rect);
        // The scroll container scrolls just enough to show the whole field.
        view.requestRectangleOnScreen(rect, false);
    }
}
