/*
 * Persists unsent alerts and tracking points as two JSON lists in one private SharedPreferences
 * file. Every operation reads the whole list, changes it in memory and writes it back. All
 * operations lock the single INSTANCE, so one read-modify-write cannot interleave with another in
 * this process. The take methods read a list and clear its key in one locked step, so queued items
 * are not handed out twice.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.alertaactiva.data.AlertaDispositivoRequest;
import com.example.alertaactiva.data.UbicacionSeguimientoRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Alerts and tracking points that could not be sent, kept as JSON in SharedPreferences until the
 * next tracking step or send delivers them.
 */
public final class SendQueueStore {
    public static final SendQueueStore INSTANCE = new SendQueueStore();

    private static final String PREFS_NAME = "cola_envios";
    private static final String KEY_ALERTS = "alertas";
    private static final String KEY_POINTS = "puntos";
    /**
     * TypeToken keeps the element type, so Gson rebuilds request objects rather than generic maps.
     */
    private static final Type ALERTS_TYPE = new TypeToken<List<AlertaDispositivoRequest>>() {}.getType();
    private static final Type POINTS_TYPE = new TypeToken<List<UbicacionSeguimientoRequest>>() {}.getType();

    private final Gson gson = new Gson();

    private SendQueueStore() {
    }

    public synchronized List<AlertaDispositivoRequest> getQueuedAlerts(Context context) {
        return read(context, KEY_ALERTS, ALERTS_TYPE);
    }

    public synchronized List<UbicacionSeguimientoRequest> getQueuedPoints(Context context) {
        return read(context, KEY_POINTS, POINTS_TYPE);
    }

    /**
     * A new alert goes to the end, so the queue keeps arrival order.
     */
    public synchronized void queueAlert(Context context, AlertaDispositivoRequest alert) {
        List<AlertaDispositivoRequest> alerts = read(context, KEY_ALERTS, ALERTS_TYPE);
        alerts.add(alert);
        write(context, KEY_ALERTS, alerts);
    }

    public synchronized void queuePoint(Context context, UbicacionSeguimientoRequest point) {
        List<UbicacionSeguimientoRequest> points = read(context, KEY_POINTS, POINTS_TYPE);
        points.add(point);
        write(context, KEY_POINTS, points);
    }

    /** Empties the alert queue and returns what it held; what fails again is queued anew. */
    public synchronized List<AlertaDispositivoRequest> takeQueuedAlerts(Context context) {
        List<AlertaDispositivoRequest> alerts = read(context, KEY_ALERTS, ALERTS_TYPE);
        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // read already sees the emptied queue.
        prefs(context).edit().remove(KEY_ALERTS).apply();
        return alerts;
    }

    /** Empties the point queue and returns what it held; what fails again is queued anew. */
    public synchronized List<UbicacionSeguimientoRequest> takeQueuedPoints(Context context) {
        List<UbicacionSeguimientoRequest> points = read(context, KEY_POINTS, POINTS_TYPE);
        prefs(context).edit().remove(KEY_POINTS).apply();
        return points;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private <T> List<T> read(Context context, String key, Type type) {
        String json = prefs(context).getString(key, null);
        // A missing key gives an empty list, and so does stored JSON that parses to null.
        List<T> list = json != null ? gson.fromJson(json, type) : null;
        // A fresh ArrayList is returned each time, so callers may add to it before it is written
        // back.
        return list != null ? new ArrayList<>(list) : new ArrayList<>();
    }

    private void write(Context context, String key, List<?> list) {
        // The whole list is serialised again on every write.
        prefs(context).edit().putString(key, gson.toJson(list)).apply();
    }
}
