/*
 * Runnable that MainActivity posts; kind picks the job, and any kind other than 0, not only 1,
 * turns the panic, alert and location buttons back on.
 */
package unnamed;

import com.example.alertaactiva.MainActivity;

/**
 * Posted work of MainActivity; kind 0 re-applies the window insets once the header is laid out,
 * kind 1 re-enables the three send buttons after the anti double-tap pause.
 */
public final class MainRunnable implements Runnable {
    public final byte kind;
    public final MainActivity activity;

    public MainRunnable(MainActivity mainActivity, byte b) {
        this.kind = b;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Heights are read when the runnable runs, after layout, not when it was created.
                mainActivity.applyWindowInsets(mainActivity.getStatusBarHeight(), mainActivity.getBottomInset());
                return;
            // Every kind except 0 lands here.
            default:
                mainActivity.btnPanico.setEnabled(true);
                mainActivity.btnAlerta.setEnabled(true);
                mainActivity.btnUbicacion.setEnabled(true);
                return;
        }
    }
}
