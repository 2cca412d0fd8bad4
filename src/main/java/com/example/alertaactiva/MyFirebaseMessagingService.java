package com.example.alertaactiva;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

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
import unnamed.LocationPair;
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

    /**
     * Builds one notification per message, chooses its channel from the alert type and user role,
     * and adds Procesar and Ver mapa actions when the data allows.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("FCM_DEBUG", "Mensaje recibido de: " + remoteMessage.getFrom());
        NotificationChannels.createChannels(this);
        Map data = remoteMessage.getData();
        // Title and body come from the data payload first, then from the notification payload,
        // then from a fixed default.
        String str = (String) data.get("titulo");
        if (str == null) {
            str = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : null;
            if (str == null) {
                str = "Nueva Alerta";
            }
        }
        String str2 = (String) data.get("body");
        if (str2 == null) {
            str2 = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null;
            if (str2 == null) {
                str2 = "Tienes una notificación";
            }
        }
        // tipoAlerta takes precedence over tipo. If both are missing, the type is ALERTA.
        String str3 = (String) data.get("tipoAlerta");
        if (str3 == null) {
            str3 = (String) data.get("tipo");
        }
        String upperCase = str3 != null ? str3.toUpperCase(Locale.ROOT) : "ALERTA";
        String string = CoroutineUtils.prefs(this).getString("rol", "");
        boolean safeEquals = DelayUtils.areEqual(string, "SUPERVISOR_DE_OPERACIONES");
        // PANICO gets the panic channel and sound. UBICACION goes to canal_normal_v3 with no
        // custom sound only for role SUPERVISOR_DE_OPERACIONES; other users get the ubicacion
        // channel. Every other type uses the alerta channel.
        LocationPair locationPair = upperCase.equals("PANICO") ? new LocationPair("canal_panico_v5", Integer.valueOf(R.raw.panico)) : (upperCase.equals("UBICACION") && safeEquals) ? new LocationPair("canal_normal_v3", Integer.valueOf(0)) : upperCase.equals("UBICACION") ? new LocationPair("canal_ubicacion_v5", Integer.valueOf(R.raw.ubicacion)) : new LocationPair("canal_alerta_v5", Integer.valueOf(R.raw.alerta));
        String str4 = (String) locationPair.first;
        int intValue = ((Number) locationPair.second).intValue();
        boolean equals = upperCase.equals("PANICO");
        String str5 = (String) data.get("alerta_id");
        String str6 = (String) data.get("usuario");
        String str7 = (String) data.get("latitud");
        String str8 = (String) data.get("longitud");
        Object systemService = getSystemService("notification");
        NotificationManager notificationManager = (NotificationManager) systemService;
        notificationCounter.compareAndSet(0, CoroutineUtils.prefs(this).getInt("contador_notificaciones", 0));
        int incrementAndGet = notificationCounter.incrementAndGet();
        CoroutineUtils.prefs(this).edit().putInt("contador_notificaciones", incrementAndGet).apply();
        Intent intent = new Intent(this, MainActivity.class);
        // 872415232 is 0x34000000: FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP |
        // FLAG_ACTIVITY_SINGLE_TOP.
        intent.setFlags(872415232);
        intent.putExtra("panic", equals);
        intent.putExtra("panic_alerta_id", str5);
        intent.putExtra("panic_usuario", str6);
        intent.putExtra("panic_lat", str7);
        intent.putExtra("panic_lng", str8);
        // Extras do not make intents distinct, so each notification gets its own request code.
        // Otherwise FLAG_UPDATE_CURRENT would overwrite the extras of an earlier notification.
        PendingIntent activity = PendingIntent.getActivity(this, incrementAndGet, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompatBuilder notificationCompatBuilder = new NotificationCompatBuilder(this, str4);
        notificationCompatBuilder.contentTitle = NotificationCompatBuilder.sanitize(str);
        notificationCompatBuilder.contentText = NotificationCompatBuilder.sanitize(str2);
        notificationCompatBuilder.notification.icon = android.R.drawable.ic_dialog_alert;
        notificationCompatBuilder.priority = equals ? 2 : 1;
        notificationCompatBuilder.contentIntent = activity;
        if (equals) {
            notificationCompatBuilder.category = "call";
            notificationCompatBuilder.fullScreenIntent = activity;
            // Notification flags 128, 16 and 2 are high priority, auto-cancel and ongoing. A panic
            // notice therefore stays until it is dismissed explicitly.
            notificationCompatBuilder.setFlag(128, true);
            notificationCompatBuilder.setFlag(16, false);
            notificationCompatBuilder.setFlag(2, true);
        } else {
            notificationCompatBuilder.setFlag(16, true);
        }
        // From API 26 the channel decides sound and vibration. Below it they are set on each
        // notification. The pattern {500, 500} waits 500 ms, then vibrates for 500 ms.
        if (Build.VERSION.SDK_INT < 26) {
            if (intValue != 0) {
                String resourceName = getResources().getResourceName(intValue);
                notificationCompatBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + StringUtils.resourceBaseName(resourceName)));
                notificationCompatBuilder.notification.vibrate = new long[]{500, 500};
            } else {
                notificationCompatBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                notificationCompatBuilder.notification.vibrate = new long[]{500, 500};
            }
        }
        Integer intOrNull;
        int alertaId;
        // A missing or non-numeric alerta_id becomes 0, and no Procesar action is added.
        if (str5 != null && (intOrNull = StringParser.toIntOrNull(str5)) != null) {
            alertaId = intOrNull.intValue();
        } else {
            alertaId = 0;
        }
        ArrayList arrayList = notificationCompatBuilder.actions;
        if (alertaId > 0) {
            Intent intent2 = new Intent(this, NotifAccionReceiver.class);
            intent2.putExtra("accion", "PROCESAR");
            intent2.putExtra("alerta_id", alertaId);
            // The request code is alertaId + 3000, for example id 12 gives 3012. Repeated messages
            // for the same alert reuse the same PendingIntent.
            arrayList.add(new NotificationAction(0, "Procesar", PendingIntent.getBroadcast(this, alertaId + 3000, intent2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)));
        }
        Double doubleValue;
        try {
            // A missing or unparsable coordinate becomes null. The map action then needs both
            // values, and not both zero, matching MapaAlertaActivity.hasValidCoordinates.
            doubleValue = (str7 != null && NumberValidator.isNumeric(str7)) ? Double.valueOf(Double.parseDouble(str7)) : null;
        } catch (NumberFormatException e) {
            doubleValue = null;
        }
        Double d;
        try {
            d = (str8 != null && NumberValidator.isNumeric(str8)) ? Double.valueOf(Double.parseDouble(str8)) : null;
        } catch (NumberFormatException e) {
            d = null;
        }
        if (doubleValue != null && d != null) {
            if (doubleValue.doubleValue() != 0.0d || d.doubleValue() != 0.0d) {
                // Offset by 4000 from the counter, for example counter 5 gives request code 4005,
                // so each notification's map extras stay separate.
                int i = 4000 + incrementAndGet;
                Intent intent3 = new Intent(this, MapaAlertaActivity.class);
                // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed to start an activity from outside an
                // activity context.
                intent3.setFlags(268435456);
                intent3.putExtra("alerta_id", alertaId);
                intent3.putExtra("lat", doubleValue.doubleValue());
                intent3.putExtra("lng", d.doubleValue());
                intent3.putExtra("tipo", upperCase);
                intent3.putExtra("usuario", str6 == null ? "" : str6);
                arrayList.add(new NotificationAction(0, "Ver mapa", PendingIntent.getActivity(this, i, intent3, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)));
            }
        }
        // Each message uses a new counter id, so it adds a notification instead of replacing the
        // previous one.
        notificationManager.notify(incrementAndGet, notificationCompatBuilder.build());
        try {
            Intent intent4 = new Intent("com.example.alertaactiva.ALERTA_NUEVA");
            // Limited to this package, so only the app's own receivers get the broadcast. Any
            // failure is ignored after the notification is posted.
            intent4.setPackage(getPackageName());
            sendBroadcast(intent4);
        } catch (Throwable th) {
        }
    }

    @Override
    public final void onNewToken(String str) {
        super.onNewToken(str);
        Log.d("FCM_DEBUG", "Nuevo token FCM generado");
        String string = CoroutineUtils.prefs(this).getString("uuid", null);
        // The new token is sent to the backend only when a uuid is stored. Otherwise it is not
        // registered here.
        if (string != null && !StringUtils.isBlank(string)) {
            ApiClient.getService().registerToken(new RegistroTokenDispositivoRequest(str)).enqueue(new ReflectionKeys((byte) 18));
        }
    }
}
