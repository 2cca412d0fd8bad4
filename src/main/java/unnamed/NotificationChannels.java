/*
 * createChannels does nothing below API 26. Otherwise it deletes every id in
 * MyFirebaseMessagingService.CHANNEL_IDS, then builds the three sound channels and the plain one
 * through create. It adds the silent connection channel only when it is missing. Calling it again
 * is harmless: creating an existing id keeps that channel, and the connection channel is skipped
 * once present.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.example.alertaactiva.MyFirebaseMessagingService;
import com.example.alertaactiva.R;

/**
 * The app's notification channels: panic, alert and location with their own sounds, the plain
 * channel and the quiet one of the foreground services. Channels of earlier versions are removed.
 */
public final class NotificationChannels {
    public static void createChannels(Context context) {
        // Channels exist only from API 26, so older devices return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android keeps a channel's sound once created, so a new sound needs a new id; the old ids go.
        for (Object id : MyFirebaseMessagingService.CHANNEL_IDS) {
            manager.deleteNotificationChannel((String) id);
        }
        // Creating an id that already exists leaves its stored sound in place. To change one of
        // these sounds, change its id here and list the old id in CHANNEL_IDS.
        create(context, manager, "canal_panico_v5", "Pánico", "Alertas de pánico", NotificationManager.IMPORTANCE_HIGH, R.raw.panico);
        create(context, manager, "canal_alerta_v5", "Alertas", "Alertas de la Central de Monitoreo", NotificationManager.IMPORTANCE_HIGH, R.raw.alerta);
        create(context, manager, "canal_ubicacion_v5", "Ubicación", "Alertas de ubicación", NotificationManager.IMPORTANCE_HIGH, R.raw.ubicacion);
        // Sound 0 skips setSound, leaving the channel on the system's default notification sound.
        create(context, manager, "canal_normal_v3", "Notificaciones", "Avisos generales", NotificationManager.IMPORTANCE_DEFAULT, 0);
        // Checked first, so an existing connection channel is left exactly as it is.
        if (manager.getNotificationChannel("canal_conexion") == null) {
            NotificationChannel conexion = new NotificationChannel("canal_conexion", "Conexión Activa", NotificationManager.IMPORTANCE_LOW);
            conexion.setDescription("Mantiene la conexión con la Central de Monitoreo");
            // A null sound makes the channel silent, so the ongoing service notification never
            // plays a sound.
            conexion.setSound(null, null);
            conexion.setShowBadge(false);
            manager.createNotificationChannel(conexion);
        }
    }

    /** A channel with the given raw sound, or the default notification sound when sound is 0. */
    private static void create(Context context, NotificationManager manager, String id, String name, String description, int importance, int sound) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        channel.enableVibration(true);
        // The first value is the delay and the second the vibration length: wait 500 ms, then
        // vibrate 500 ms once.
        channel.setVibrationPattern(new long[]{500, 500});
        channel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
        if (sound != 0) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + sound), attributes);
        }
        manager.createNotificationChannel(channel);
    }
}
