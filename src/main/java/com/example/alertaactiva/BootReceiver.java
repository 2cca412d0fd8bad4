/*
 * Restores background work after the device boots, for both the standard boot action and the
 * quick-boot power-on action. ConexionService is restarted only when a non-blank "uuid" preference
 * is stored; without it no service starts, but the widget reset still runs. Any exception,
 * including one from starting the service, is caught and logged, so the receiver itself never
 * fails.
 */
package com.example.alertaactiva;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import unnamed.CoroutineUtils;
import unnamed.DelayUtils;
import unnamed.ServiceStarter;
import unnamed.StringUtils;
import unnamed.WidgetUpdater;

public final class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (DelayUtils.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.BOOT_COMPLETED") || DelayUtils.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.QUICKBOOT_POWERON")) {
            try {
                String string = CoroutineUtils.prefs(context).getString("uuid", null);
                if (string != null && !StringUtils.isBlank(string)) {
                    Intent intent2 = new Intent(context, ConexionService.class);
                    // From Android O on, a background component must use startForegroundService;
                    // older versions take a plain startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceStarter.startForegroundService(context, intent2);
                    } else {
                        context.startService(intent2);
                    }
                    Log.i("BOOT", "ConexionService restaurado tras reinicio");
                }
                // The widget's deadline counts from the previous boot: it is disarmed.
                WidgetUpdater.reset(context);
            } catch (Throwable th) {
                Log.e("BOOT", "No se pudo restaurar servicio", th);
            }
        }
    }
}
