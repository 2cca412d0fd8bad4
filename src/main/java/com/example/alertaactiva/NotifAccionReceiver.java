/*
 * Handles a notification action: when the "accion" extra is "PROCESAR" and the alert id is
 * positive, it keeps the broadcast open with goAsync and starts a coroutine on the IO dispatcher
 * with the id, the pending result and the context.
 */
package com.example.alertaactiva;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AtenderAlertaContinuation;
import unnamed.CoroutineUtils;
import unnamed.DispatcherSet;
import unnamed.ViewModelScopes;

public final class NotifAccionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        context.getClass();
        intent.getClass();
        String action = intent.getStringExtra("accion");
        // A broadcast without "accion" is ignored. A missing "alerta_id" reads as 0 and fails the
        // positive check below.
        if (action == null) {
            return;
        }
        int alertaId = intent.getIntExtra("alerta_id", 0);
        if (action.equals("PROCESAR") && alertaId > 0) {
            // goAsync lets onReceive return while the coroutine runs. The pending result goes to
            // the continuation along with the id.
            PendingResult result = goAsync();
            CoroutineUtils.launch(ViewModelScopes.create(DispatcherSet.ioDispatcher), null, new AtenderAlertaContinuation(alertaId, result, context, null), 3);
        }
    }
}
