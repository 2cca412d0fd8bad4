/*
 * Runs the settle step that SheetSettleScheduler posts for a bottom sheet, reading the scheduler's
 * shared fields when it runs rather than when it was posted.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * kind 1: the posted settle step of a bottom sheet's SheetSettleScheduler; moves the sheet to the
 * latest requested state and lets the scheduler post again.
 */
public final class BehaviorRunnable implements Runnable {
    public final byte kind;
    public final SheetSettleScheduler scheduler;

    public BehaviorRunnable(SheetSettleScheduler scheduler, byte kind) {
        this.scheduler = scheduler;
        this.kind = kind;
    }

    @Override
    public void run() {
        SheetSettleScheduler scheduler = this.scheduler;
        // The flag is reset first, and pendingOffset is read only afterwards, so the sheet goes to
        // whatever offset was requested last, even if several requests came in while this step
        // waited.
        scheduler.runnablePosted = false;
        BottomSheetBehavior behavior = (BottomSheetBehavior) scheduler.sheetBehavior;
        // viewRef is weak; once the sheet view is gone the step does nothing, but the flag has
        // still been cleared.
        View sheet = behavior.viewRef != null ? behavior.viewRef.get() : null;
        if (sheet != null) {
            behavior.startSettling(sheet, scheduler.pendingOffset, false);
        }
    }
}
