/*
 * Packs a MainActivity and an insets wrapper into a Runnable so the inset work can run later, once
 * posted; run unwraps the platform WindowInsets and passes MainActivity two edges, then the
 * keyboard's bottom edge through a separate call.
 */
package unnamed;

import android.view.WindowInsets;

import com.example.alertaactiva.MainActivity;

/**
 * Work posted by a listener; only kind 8 is constructed: the window insets the decor view got are
 * applied to MainActivity's header, bottom bar and login form.
 */
public final class TaggedAction implements Runnable {
    public final byte kind;
    public final MainActivity activity;
    public final InsetsWrapper insets;

    public TaggedAction(MainActivity activity, InsetsWrapper insets, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.insets = insets;
    }

    @Override
    public final void run() {
        WindowInsets insets = this.insets.impl;
        MainActivity mainActivity = this.activity;
        // The top edge comes from the status bars alone and the bottom from all system bars, so a
        // navigation bar at the bottom counts there.
        mainActivity.applyWindowInsets(insets.getInsets(WindowInsets.Type.statusBars()).top,
                insets.getInsets(WindowInsets.Type.systemBars()).bottom);
        // An open keyboard hides the bottom bar and lifts the page by its height; 0 when closed.
        mainActivity.applyBottomInset(insets.getInsets(WindowInsets.Type.ime()).bottom);
    }
}
