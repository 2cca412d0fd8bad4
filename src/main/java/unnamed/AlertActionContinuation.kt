package unnamed

import android.location.Location
import com.example.alertaactiva.PanicoAlertaService
import com.example.alertaactiva.data.ComentarAlertaRequest

suspend fun UserSessionViewModel.addAlertAction(alertId: Int, payload: String) {
    try {
        // The payload is sent as the follow-up text for this alert.
        val response = ApiClient.create().comentarAlerta(ComentarAlertaRequest(alertId, payload))
        if (response.success) {
            alertState.e(UiMessage("Seguimiento registrado", true))
            requestUserLoad()
        } else {
            alertState.e(UiMessage(response.error ?: "No se pudo guardar el seguimiento", false))
        }
    } catch (e: Exception) {
        alertState.e(UiMessage("Error de red: ${e.message}", false))
    }
}

/**
 * Sends the given location unchanged, without the 0,0 check that sendCurrentLocation makes.
 */
suspend fun PanicoAlertaService.sendAlertLocation(alertId: Int, location: Location) {
    val lat = location.latitude
    val lng = location.longitude
    sendTrackingPoint(alertId, lat, lng)
}
