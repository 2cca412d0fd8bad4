/*
 * Opens the system settings screen for one permission after recording that the permission was
 * asked for. The kind picks the settings action, and the Intent carries a package URI for this
 * app. When that specific screen cannot be started, the app's details page is opened instead.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.example.alertaactiva.MainActivity;

/**
 * Positive button of the permission dialogs of showMainPanel: records that the permission was asked
 * for and opens the system screen that grants it. kind 0 exact alarms, 1 full-screen intent,
 * 2 battery optimisation exemption.
 */
public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final SharedPreferences prefs;
    public final MainActivity activity;
    public final byte kind;

    public SettingsClickListener(SharedPreferences sharedPreferences, MainActivity mainActivity, byte b) {
        this.prefs = sharedPreferences;
        this.activity = mainActivity;
        this.kind = b;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.activity;
        // Marked as asked under the same key as "Ahora no" (SkipPermissionListener) marks it.
        new SkipPermissionListener(this.prefs, this.kind).onClick(dialogInterface, i);
        // kind 0 and kind 1 pick their own actions; every other kind opens the battery
        // optimisation request.
        String action = this.kind == 0 ? Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                : this.kind == 1 ? Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT : Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS;
        // The screen is aimed at this app through a package: URI built from its package name.
        Uri packageUri = Uri.parse("package:" + mainActivity.getPackageName());
        try {
            mainActivity.startActivity(new Intent(action, packageUri));
        } catch (Exception e) {
            // Some devices lack the specific screen; the app's settings page is the fallback.
            Log.w("PERMISOS", "No se pudo abrir " + action + ": " + e.getMessage());
            try {
                // If the details page cannot be opened either, that failure is ignored and the
                // click ends quietly.
                mainActivity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri));
            } catch (Exception ignored) {
            }
        }
    }
}
