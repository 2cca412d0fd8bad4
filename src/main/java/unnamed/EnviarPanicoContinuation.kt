/*
 * Sends a panic alert for the given coordinates through the service, and only after a positive
 * alert id comes back starts tracking it and sends the stored points. Any Throwable is logged and
 * shown as a notification.
 */
package unnamed

import android.util.Log
import com.example.alertaactiva.PanicoAlertaService
import kotlinx.coroutines.CoroutineScope

suspend fun enviarPanicoContinuation(service: PanicoAlertaService, lat: String, lng: String) {
    try {
        val alertId = service.sendAlertWithRetry(lat, lng)
        // A null, zero or negative id skips both tracking and the pending upload.
        if (alertId != null && alertId > 0) {
            service.startTracking(alertId)
            // The new report went through first; what waited offline follows it.
            service.sendPendingPoints(null)
        }
    } catch (t: Throwable) {
        Log.e("WIDGET_PANICO", "Error inesperado", t)
        service.showNotification("Error", "No se pudo enviar la alerta: ${t.message}")
    }
}

/** Launchable block of [enviarPanicoContinuation]. */
class EnviarPanicoContinuation(
    private val service: PanicoAlertaService,
    private val lat: String,
    private val lng: String,
    completion: kotlin.coroutines.Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = enviarPanicoContinuation(service, lat, lng)
}
