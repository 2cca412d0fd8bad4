package unnamed;

import android.view.View;

import com.example.alertaactiva.MapaAlertaActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;

/** Kind 7: the map's follow step (reloads the alert's trail quietly, then again in 60 s). Kind 11: a side sheet's settle step. */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final byte kind;

    public ActionRunnable(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7: {
                MapaAlertaActivity activity = (MapaAlertaActivity) this.target;
                if (activity.following) {
                    activity.startLoad(activity.alertaId, true);
                    activity.handler.removeCallbacks(this);
                    activity.handler.postDelayed(this, 60000);
                }
                break;
            }
            case 11: {
                // A side sheet's posted settle step (SheetSettleScheduler): the latest state wins.
                SheetSettleScheduler scheduler = (SheetSettleScheduler) this.target;
                scheduler.runnablePosted = false;
                SideSheetBehavior behavior = (SideSheetBehavior) scheduler.sheetBehavior;
                View sheet = behavior.viewRef != null ? behavior.viewRef.get() : null;
                if (sheet != null) {
                    behavior.settleToState(sheet, scheduler.pendingOffset);
                }
                break;
            }
        }
    }
}
