package unnamed

import android.util.Log
import com.example.alertaactiva.PanicoAlertaService

suspend fun enviarPanicoContinuation(service: PanicoAlertaService, lat: String, lng: String) {
    try {
        val alertId = service.sendAlertWithRetry(lat, lng)
        // A null or non-positive id means no alert was created, so tracking does not start.
        if (alertId != null && alertId > 0) {
            service.startTracking(alertId)
        }
    } catch (t: Throwable) {
        Log.e("WIDGET_PANICO", "Error inesperado", t)
        service.showNotification("Error", "No se pudo enviar la alerta: ${t.message}")
    }
}
