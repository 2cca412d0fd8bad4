/*
 * Handles MainActivity's two app broadcasts, picking the action by the kind byte fixed at
 * construction: kind 0 asks the activity to reload its alerts, and any other kind tears down the
 * device link. The teardown works entirely through fields the activity exposes: the view model's
 * prefs, its two handlers and its views. It therefore needs the main thread, where onReceive runs
 * for a receiver registered without a scheduler handler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.alertaactiva.ConexionService;
import com.example.alertaactiva.MainActivity;
import com.example.alertaactiva.R;

/**
 * MainActivity's receivers: kind 0 (ALERTA_NUEVA) reloads the alert list, kind 1
 * (SESION_REVOCADA) unlinks the device and goes back to the link screen.
 */
public final class AppBroadcastReceiver extends BroadcastReceiver {
    public final MainActivity activity;
    public final byte kind;

    public AppBroadcastReceiver(MainActivity mainActivity, byte b) {
        this.activity = mainActivity;
        this.kind = b;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MainActivity mainActivity = this.activity;
        // Any kind other than 0, not just 1, takes the revocation path below.
        if (this.kind == 0) {
            mainActivity.requestAlertsRefresh();
            return;
        }
        // The central revoked this device: drop the link, stop the heartbeat and show the link
        // screen again.
        mainActivity.viewModel.prefs.edit()
                .remove("uuid")
                .remove("secreto")
                .remove("puesto")
                .remove("rol")
                .apply();
        // The prefs edit above uses apply(), which writes to disk in the background but updates
        // the in-memory preferences at once, so later reads in this process already see no uuid.
        mainActivity.stopService(new Intent(mainActivity, ConexionService.class));
        // removeCallbacksAndMessages(null) drops every pending runnable and message of each
        // handler, so no queued refresh or status check runs after the unlink.
        mainActivity.refreshHandler.removeCallbacksAndMessages(null);
        mainActivity.statusHandler.removeCallbacksAndMessages(null);
        mainActivity.appLayout.setVisibility(View.GONE);
        mainActivity.bottomNav.setVisibility(View.GONE);
        mainActivity.findViewById(R.id.loginScroll).setVisibility(View.VISIBLE);
        // The link button is re-enabled with its idle label so a new link can be tried straight
        // away.
        mainActivity.btnLogin.setEnabled(true);
        mainActivity.btnLogin.setText("VINCULAR");
        Toast.makeText(mainActivity, "La central revocó el acceso de este equipo", Toast.LENGTH_LONG).show();
    }
}
