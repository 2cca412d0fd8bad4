package unnamed

import android.util.Log
import com.example.alertaactiva.MapaAlertaActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Pide al servidor el rastro de la alerta **en modo incremental**: sólo los
 * puntos posteriores al mayor id ya recibido ([MapaAlertaActivity.pendingCount]).
 *
 * Los puntos se **acumulan** en [MapaAlertaActivity.items] y el rastro completo
 * se pasa al mapa.
 */
suspend fun rastroUpdateContinuation(
    activity: MapaAlertaActivity,
    alertaId: Int,
    silencioso: Boolean
) {
    val items = activity.items
    // Mayor id ya recibido; null si todavía no hay ninguno.
    val clienteTiene = if (activity.pendingCount > 0) activity.pendingCount else null
    val recibidos = try {
        ApiClient.getService().obtenerUbicaciones(alertaId.toString(), clienteTiene)
    } catch (e: Exception) {
        if (!silencioso) Log.w("MAPA", "no se pudo traer el rastro: ${e.message}")
        if (activity.following) activity.updateFooter("siguiendo · sin conexión")
        return
    }
    // An empty answer leaves the map as it was; nothing is redrawn.
    if (recibidos.isEmpty()) {
        Log.i("MAPA", "sin puntos nuevos (alerta $alertaId, ${items.size} en memoria)")
        if (activity.following) activity.updateFooter("siguiendo · sin cambios")
        return
    }
    for (u in recibidos) {
        items.add(u)
        // A point without an id counts as 0 and so never raises the highest id.
        val id = u.id ?: 0
        // Keeps the highest id seen, so ids 5, 9, 7 leave pendingCount at 9.
        if (id > activity.pendingCount) activity.pendingCount = id
    }
    Log.i("MAPA", "rastro: +${recibidos.size} nuevos (total ${items.size})")

    // Se manda el rastro entero.
    val puntosJson = JSONArray()
    // The whole accumulated trail is sent, not only the new points.
    for (u in items) {
        val lat = u.latitud
        val lng = u.longitud
        if (lat == null || lng == null) continue
        // Points with missing, NaN or infinite coordinates are skipped because JSON cannot hold
        // non-finite numbers.
        if (!lat.isFinite() || !lng.isFinite()) continue
        puntosJson.put(JSONObject().apply {
            put("lat", lat)
            put("lng", lng)
            put("ts", u.timestamp ?: "")
        })
    }
    Log.i("MAPA", "rastro recibido con ${puntosJson.length()} puntos")

    // "<" escapado para que el JSON no pueda cerrar etiquetas al inyectarse como script.
    val jsonEscapado = puntosJson.toString().replace("<", "\\u003c")
    activity.webView.evaluateJavascript(
        "window.setPuntos($jsonEscapado)"
    ) { }
    if (activity.following) {
        val hora = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
        activity.updateFooter("siguiendo · actualizado $hora")
    }
}

/** Launchable block of [rastroUpdateContinuation]; it runs on the main thread, as it touches the views. */
class RastroUpdateContinuation(
    private val activity: MapaAlertaActivity,
    private val alertaId: Int,
    private val silencioso: Boolean,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        withContext(Dispatchers.Main) { rastroUpdateContinuation(activity, alertaId, silencioso) }
}
