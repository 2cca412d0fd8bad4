/*
 * Marks one permission as asked by setting a boolean preference to true.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * "Ahora no" of the permission dialogs: records the answer so the dialog is not shown again.
 * kind 0 exact alarms, 1 full-screen intent, 2 battery optimisation exemption.
 */
public final class SkipPermissionListener implements DialogInterface.OnClickListener {
    public final SharedPreferences prefs;
    public final byte kind;

    public SkipPermissionListener(SharedPreferences sharedPreferences, byte b) {
        this.prefs = sharedPreferences;
        this.kind = b;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // kind 0 and kind 1 map to their own keys; any other kind uses the battery key, the
        // mapping SettingsClickListener also relies on.
        String key = this.kind == 0 ? "alarmas_exactas_pedidas" : this.kind == 1 ? "fullscreen_pedido" : "bateria_exencion_pedida";
        // apply writes to disk asynchronously, but the in-memory value changes at once.
        this.prefs.edit().putBoolean(key, true).apply();
    }
}
