/*
 * Runs a foreground service that keeps a heartbeat loop alive for the stored user. onCreate
 * creates the notification channel if it is missing, posts an ongoing notification and enters the
 * foreground. Only then does it check for a non-blank "uuid" preference: without one the service
 * stops itself, and with one it launches HeartbeatLoopContinuation, given this service, in scope.
 * onDestroy cancels scope, which ends that loop.
 */
package com.example.alertaactiva;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.CoroutineUtils;
import unnamed.DispatcherSet;
import unnamed.FontRequestCallback;
import unnamed.ForegroundHelper;
import unnamed.HeartbeatLoopContinuation;
import unnamed.StringUtils;
import unnamed.SupervisorRoot;
import unnamed.TaskScope;
import unnamed.ViewModelScopes;

public final class ConexionService extends Service {
    /**
     * Supervisor root on the io dispatcher; lives as long as the service and is cancelled in
     * onDestroy.
     */
    public final TaskScope scope = ViewModelScopes.scopeOf(FontRequestCallback.createScope(new SupervisorRoot(), DispatcherSet.ioDispatcher));
    public final AtomicInteger consecutiveFailures = new AtomicInteger(0);

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Object systemService = getSystemService("notification");
            NotificationManager notificationManager = (NotificationManager) systemService;
            // Checked first so an existing channel is left as it is.
            if (notificationManager.getNotificationChannel("canal_conexion") == null) {
                NotificationChannel notificationChannel = new NotificationChannel("canal_conexion", "Conexión Activa", 2);
                notificationChannel.setDescription("Mantiene la conexión con la Central de Monitoreo");
                notificationChannel.setSound(null, null);
                notificationChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, "canal_conexion");
        } else {
            builder = new Notification.Builder(this);
        }
        Notification.Builder ongoing = builder.setSmallIcon(R.drawable.ic_notif).setContentTitle("Alerta Activa").setContentText("Conexión activa con la Central de Monitoreo").setOngoing(true);
        Notification build = ongoing.build();
        // Entering the foreground comes before the uuid check because a service started with
        // startForegroundService must call startForeground promptly even if it then stops at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundHelper.startForeground(this, build);
        } else {
            startForeground(9001, build);
        }
        String string = CoroutineUtils.prefs(this).getString("uuid", null);
        if (string == null || StringUtils.isBlank(string)) {
            Log.w("CONEXION_DEBUG", "UUID no disponible, servicio no iniciado");
            stopSelf();
            return;
        }
        CoroutineUtils.launch(this.scope, null, new HeartbeatLoopContinuation(this, null, (byte) 0), 3);
    }

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        // START_STICKY: the system recreates the service after killing it, and onCreate runs its
        // uuid check again.
        return 1;
    }

    @Override
    public final void onDestroy() {
        ViewModelScopes.cancel(this.scope);
        super.onDestroy();
    }
}
