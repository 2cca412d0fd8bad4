/*
 * Each instance loops by reposting itself on its handler after doing its work. The loop stops only
 * when removeCallbacks is called on that handler, as PageChangeListener does on every tab change.
 */
package unnamed;

import com.example.alertaactiva.MainActivity;

/**
 * Periodic refresh of the visible page: kind 0 reloads the alert list every 60 s, kind 1 the
 * Inicio status every 20 s. Each run posts itself again; onPause removes it.
 */
public final class RefreshRunnable implements Runnable {
    public final byte kind;
    public final MainActivity activity;

    public RefreshRunnable(MainActivity mainActivity, byte b) {
        this.kind = b;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        // Any kind other than 0 takes the status branch.
        switch (this.kind) {
            case 0:
                mainActivity.requestAlertsRefresh();
                mainActivity.refreshHandler.postDelayed(this, 60000L);
                return;
            default:
                mainActivity.updateQueueStatus();
                mainActivity.statusHandler.postDelayed(this, 20000L);
                return;
        }
    }
}
