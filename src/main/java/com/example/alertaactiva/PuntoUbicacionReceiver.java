/*
 * Runs when a scheduled alarm fires and asks PanicoAlertaService to send a location point through
 * the ENVIAR_PUNTO action. From Android 8 onward the service is started as a foreground service.
 */
package com.example.alertaactiva;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import unnamed.ServiceStarter;

public final class PuntoUbicacionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        context.getClass();
        intent.getClass();
        Log.i("WIDGET_PANICO", "[ALARMA] Enviando punto de ubicación programado");
        Intent action = new Intent(context, (Class<?>) PanicoAlertaService.class).setAction("com.example.alertaactiva.ENVIAR_PUNTO");
        action.getClass();
        // Any exception from the start call is logged and swallowed, so the receiver never
        // crashes. That scheduled point is then simply not sent.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ServiceStarter.startForegroundService(context, action);
            } else {
                context.startService(action);
            }
        } catch (Exception e) {
            Log.e("WIDGET_PANICO", "No se pudo iniciar el servicio para enviar punto", e);
        }
    }
}
