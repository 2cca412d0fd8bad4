/*
 * Coalesces delayed state changes for either a bottom sheet (kind 0) or a side sheet (kind 1).
 * setStateDelayed stores the latest offset and posts the settle runnable to the sheet's view for
 * the next animation frame. It posts only while runnablePosted is false; this class only ever sets
 * that flag, so something must reset it before the runnable can be posted again.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.WeakHashMap;

public final class SheetSettleScheduler {
    public final byte kind;
    public final LayoutBehavior sheetBehavior;
    public final Runnable settleRunnable;
    public boolean runnablePosted;
    public int pendingOffset;

    public SheetSettleScheduler(BottomSheetBehavior bottomSheetBehavior) {
        this.kind = 0;
        this.sheetBehavior = bottomSheetBehavior;
        // Each runnable receives this scheduler and a fixed kind byte, one value per sheet type.
        this.settleRunnable = new BehaviorRunnable(this, (byte) 1);
    }

    public SheetSettleScheduler(SideSheetBehavior sideSheetBehavior) {
        this.kind = 1;
        this.sheetBehavior = sideSheetBehavior;
        this.settleRunnable = new ActionRunnable(this, (byte) 11);
    }

    public final void setStateDelayed(int offset) {
        switch (this.kind) {
            case 0:
                LayoutBehavior bottomBehavior = this.sheetBehavior;
                // With no attached view (a null reference, or one whose target is gone), the call
                // is dropped and pendingOffset keeps its old value.
                if (((BottomSheetBehavior) bottomBehavior).viewRef != null && ((BottomSheetBehavior) bottomBehavior).viewRef.get() != null) {
                    this.pendingOffset = offset;
                    // Only the first call posts; for example, offsets 3, 4 and 5 set before the
                    // frame produce a single post and leave pendingOffset at 5.
                    if (!this.runnablePosted) {
                        // Reading the helper's map initializes its static state before posting
                        WeakHashMap viewMap = ViewCompatHelper.viewMap;
                        ((View) ((BottomSheetBehavior) bottomBehavior).viewRef.get()).postOnAnimation((BehaviorRunnable) this.settleRunnable);
                        this.runnablePosted = true;
                    }
                }
                break;
            // Any kind other than 0 takes the side-sheet path.
            default:
                LayoutBehavior sideBehavior = this.sheetBehavior;
                if (((SideSheetBehavior) sideBehavior).viewRef != null && ((SideSheetBehavior) sideBehavior).viewRef.get() != null) {
                    this.pendingOffset = offset;
                    if (!this.runnablePosted) {
                        // Reading the helper's map initializes its static state before posting
                        WeakHashMap viewMap = ViewCompatHelper.viewMap;
                        ((View) ((SideSheetBehavior) sideBehavior).viewRef.get()).postOnAnimation((ActionRunnable) this.settleRunnable);
                        this.runnablePosted = true;
                    }
                }
                break;
        }
    }
}
