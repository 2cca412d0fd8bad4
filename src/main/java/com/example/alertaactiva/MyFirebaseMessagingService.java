/*
 * Turns each push message into a system notification and then announces it to the app with a
 * package-limited broadcast. Title and body come from the data map, then from the notification
 * payload, then from fixed Spanish text. The alert type chooses channel, sound and urgency; a
 * panic notice also gets a full-screen intent and stays until dismissed. A counter persisted in
 * preferences gives the notification id. The content intent opens MainActivity with the panic
 * extras, and buttons are added to process the alert and to open MapaAlertaActivity when the
 * message carries usable data. onNewToken sends a new token to the server only when a user uuid is
 * stored.
 */
package com.example.alertaactiva;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;

import com.example.alertaactiva.data.RegistroTokenDispositivoRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ApiClient;
import unnamed.ArrayUtils;
import unnamed.CoroutineUtils;
import unnamed.DelayUtils;
import unnamed.NotificationAction;
import unnamed.NotificationChannels;
import unnamed.NotificationCompatBuilder;
import unnamed.NumberValidator;
import unnamed.ReflectionKeys;
import unnamed.StringParser;
import unnamed.StringUtils;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final List CHANNEL_IDS = ArrayUtils.asList(new String[]{"canal_panico_v3", "canal_alerta_v3", "canal_ubicacion_v3", "canal_panico_v4", "canal_alerta_v4", "canal_ubicacion_v4"});
    /**
     * Shared within the process; a new process goes on from the last value stored in the
     * preferences. Each value is the notification id and the content request code.
     */
    public static final AtomicInteger notificationCounter = new AtomicInteger(0);

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("FCM_DEBUG", "Mensaje recibido de: " + remoteMessage.getFrom());
        NotificationChannels.createChannels(this);
        Map data = remoteMessage.getData();
        String title = (String) data.get("titulo");
        if (title == null) {
            title = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : null;
            if (title == null) {
                title = "Nueva Alerta";
            }
        }
        String body = (String) data.get("body");
        if (body == null) {
            body = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null;
            if (body == null) {
                body = "Tienes una notificación";
            }
        }
        // "tipoAlerta" wins over "tipo"; with neither the type is "ALERTA", and it is upper-cased
        // with Locale.ROOT before matching.
        String tipo = (String) data.get("tipoAlerta");
        if (tipo == null) {
            tipo = (String) data.get("tipo");
        }
        String tipoAlerta = tipo != null ? tipo.toUpperCase(Locale.ROOT) : "ALERTA";
        String rol = CoroutineUtils.prefs(this).getString("rol", "");
        boolean isSupervisor = DelayUtils.areEqual(rol, "SUPERVISOR_DE_OPERACIONES");
        // "PANICO" gets the panic channel and sound. "UBICACION" gets the plain channel with no
        // sound (0) for a supervisor role, and the location channel and sound for everyone else.
        // Every other type, including the default, gets the alert channel and sound.
        Pair channel = tipoAlerta.equals("PANICO") ? new Pair("canal_panico_v5", R.raw.panico) : (tipoAlerta.equals("UBICACION") && isSupervisor) ? new Pair("canal_normal_v3", 0) : tipoAlerta.equals("UBICACION") ? new Pair("canal_ubicacion_v5", R.raw.ubicacion) : new Pair("canal_alerta_v5", R.raw.alerta);
        String channelId = (String) channel.first;
        int soundRes = ((Number) channel.second).intValue();
        boolean isPanic = tipoAlerta.equals("PANICO");
        String alertaIdText = (String) data.get("alerta_id");
        String usuario = (String) data.get("usuario");
        String latitud = (String) data.get("latitud");
        String longitud = (String) data.get("longitud");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Seeds the counter from preferences only while it is still 0, that is on the first
        // message in this process. Example: stored 41 gives 41, the increment gives id 42, and 42
        // is written back; later messages skip the seed.
        notificationCounter.compareAndSet(0, CoroutineUtils.prefs(this).getInt("contador_notificaciones", 0));
        int notificationId = notificationCounter.incrementAndGet();
        CoroutineUtils.prefs(this).edit().putInt("contador_notificaciones", notificationId).apply();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("panic", isPanic);
        intent.putExtra("panic_alerta_id", alertaIdText);
        intent.putExtra("panic_usuario", usuario);
        intent.putExtra("panic_lat", latitud);
        intent.putExtra("panic_lng", longitud);
        // The notification id is also the request code, so each notification keeps its own
        // PendingIntent; with FLAG_UPDATE_CURRENT an equal request code and intent would overwrite
        // the extras of an earlier one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompatBuilder notificationCompatBuilder = new NotificationCompatBuilder(this, channelId);
        notificationCompatBuilder.contentTitle = NotificationCompatBuilder.sanitize(title);
        notificationCompatBuilder.contentText = NotificationCompatBuilder.sanitize(body);
        notificationCompatBuilder.notification.icon = android.R.drawable.ic_dialog_alert;
        // Panic gets the top priority, the call category and the content intent as full-screen
        // intent.
        notificationCompatBuilder.priority = isPanic ? Notification.PRIORITY_MAX : Notification.PRIORITY_HIGH;
        notificationCompatBuilder.contentIntent = contentIntent;
        if (isPanic) {
            notificationCompatBuilder.category = "call";
            notificationCompatBuilder.fullScreenIntent = contentIntent;
            // A panic notice is ongoing and not auto-cancelled, so it stays until it is dismissed
            // explicitly.
            notificationCompatBuilder.setFlag(Notification.FLAG_HIGH_PRIORITY, true);
            notificationCompatBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
            notificationCompatBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        } else {
            notificationCompatBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        }
        // Before Android O there are no channels, so sound and vibration are set on the
        // notification itself; sound 0 falls back to the system default notification sound. The
        // custom sound URI is built from the package name and the resource's base name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (soundRes != 0) {
                String resourceName = getResources().getResourceName(soundRes);
                notificationCompatBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + StringUtils.resourceBaseName(resourceName)));
                notificationCompatBuilder.notification.vibrate = new long[]{500, 500};
            } else {
                notificationCompatBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                notificationCompatBuilder.notification.vibrate = new long[]{500, 500};
            }
        }
        Integer intOrNull;
        int alertaId;
        // A missing or non-numeric alerta_id becomes 0, and no "Procesar" action is added for it.
        if (alertaIdText != null && (intOrNull = StringParser.toIntOrNull(alertaIdText)) != null) {
            alertaId = intOrNull.intValue();
        } else {
            alertaId = 0;
        }
        ArrayList actions = notificationCompatBuilder.actions;
        if (alertaId > 0) {
            Intent procesarIntent = new Intent(this, NotifAccionReceiver.class);
            procesarIntent.putExtra("accion", "PROCESAR");
            procesarIntent.putExtra("alerta_id", alertaId);
            // Request code alertaId + 3000 keeps this broadcast apart from the content intents:
            // alerta_id 17 gives 3017.
            actions.add(new NotificationAction(0, "Procesar", PendingIntent.getBroadcast(this, alertaId + 3000, procesarIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)));
        }
        Double lat;
        try {
            // A value that fails NumberValidator or Double.parseDouble becomes null, and a null
            // coordinate means no map action.
            lat = (latitud != null && NumberValidator.isNumeric(latitud)) ? Double.valueOf(Double.parseDouble(latitud)) : null;
        } catch (NumberFormatException e) {
            lat = null;
        }
        Double lng;
        try {
            lng = (longitud != null && NumberValidator.isNumeric(longitud)) ? Double.valueOf(Double.parseDouble(longitud)) : null;
        } catch (NumberFormatException e) {
            lng = null;
        }
        if (lat != null && lng != null) {
            // (0, 0) is treated as no position, matching MapaAlertaActivity.hasValidCoordinates.
            // Request code 4000 plus the notification id: id 42 gives 4042.
            if (lat.doubleValue() != 0.0d || lng.doubleValue() != 0.0d) {
                int mapRequestCode = 4000 + notificationId;
                Intent mapIntent = new Intent(this, MapaAlertaActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from outside an activity
                // context.
                mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mapIntent.putExtra("alerta_id", alertaId);
                mapIntent.putExtra("lat", lat.doubleValue());
                mapIntent.putExtra("lng", lng.doubleValue());
                mapIntent.putExtra("tipo", tipoAlerta);
                mapIntent.putExtra("usuario", usuario == null ? "" : usuario);
                actions.add(new NotificationAction(0, "Ver mapa", PendingIntent.getActivity(this, mapRequestCode, mapIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)));
            }
        }
        notificationManager.notify(notificationId, notificationCompatBuilder.build());
        try {
            Intent alertaNueva = new Intent("com.example.alertaactiva.ALERTA_NUEVA");
            // setPackage limits the broadcast to this app's own receivers; a failure is ignored
            // because the notification has already been posted.
            alertaNueva.setPackage(getPackageName());
            sendBroadcast(alertaNueva);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("FCM_DEBUG", "Nuevo token FCM generado");
        String uuid = CoroutineUtils.prefs(this).getString("uuid", null);
        // The token is registered only for a device with a stored non-blank uuid; otherwise the
        // new token is only logged.
        if (uuid != null && !StringUtils.isBlank(uuid)) {
            ApiClient.getService().registerToken(new RegistroTokenDispositivoRequest(token)).enqueue(new ReflectionKeys((byte) 18));
        }
    }
}
