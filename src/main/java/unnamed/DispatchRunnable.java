/*
 * Drives PanicHoldView's hold from a repeating handler tick that reads and writes the view's
 * holding, holdStartTime, lastStep and progress fields.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.example.alertaactiva.PanicHoldView;

/**
 * Runnable picked by kind. Only kind 8 is constructed: the panic button's hold tick, which moves
 * the progress ring along the 2000 ms hold, gives a haptic pulse at each quarter, completes the
 * hold at the end and otherwise runs again on the next frame. The boolean is not used by kind 8.
 */
public final class DispatchRunnable implements Runnable {
    public final PanicHoldView view;
    public final Context context;
    public final byte kind;

    public DispatchRunnable(PanicHoldView view, Context context, byte kind, boolean unused) {
        this.view = view;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PanicHoldView view = this.view;
        // When the hold has been released, the tick returns without reposting itself, which ends
        // the loop.
        if (!view.holding) {
            return;
        }
        // Example: 1000 ms into the hold gives progress 0.5; anything past 2000 ms is capped at
        // 1.0.
        float progress = Math.min(1.0f, (SystemClock.elapsedRealtime() - view.holdStartTime) / 2000.0f);
        view.progress = progress;
        // Steps 0 to 4; the down already vibrated for step 0.
        int step = (int) (progress * 4);
        // Example: progress 0.5 gives step 2, so moving from step 1 to step 2 vibrates once; a
        // negative lastStep only records the step without vibrating.
        if (step != view.lastStep) {
            if (view.lastStep >= 0) {
                HapticUtils.vibrate(this.context);
            }
            view.lastStep = step;
        }
        if (progress >= 1.0f) {
            view.completeHold();
            return;
        }
        view.invalidate();
        view.handler.postDelayed(this, 16L);
    }
}
