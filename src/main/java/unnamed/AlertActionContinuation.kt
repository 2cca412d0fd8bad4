/*
 * Extension functions that post a follow-up comment on an alert and forward a location fix as a
 * tracking point, plus a launchable wrapper that runs the comment call with stored arguments. The
 * comment call reports its outcome only through alertState messages, and a success also calls
 * requestUserLoad.
 */
package unnamed

import android.location.Location
import com.example.alertaactiva.PanicoAlertaService
import com.example.alertaactiva.data.ComentarAlertaRequest
import kotlinx.coroutines.CoroutineScope

/**
 * Any thrown exception, including a network failure, becomes an error message on alertState
 * instead of reaching the launching coroutine.
 */
suspend fun UserSessionViewModel.addAlertAction(alertId: Int, payload: String) {
    try {
        val response = ApiClient.getService().comentarAlerta(ComentarAlertaRequest(alertId, payload))
        if (response.success) {
            alertState.postValue(UiMessage("Seguimiento registrado", true))
            requestUserLoad()
        } else {
            alertState.postValue(UiMessage(response.error ?: "No se pudo guardar el seguimiento", false))
        }
    } catch (e: Exception) {
        alertState.postValue(UiMessage("Error de red: ${e.message}", false))
    }
}

suspend fun PanicoAlertaService.sendAlertLocation(alertId: Int, location: Location) {
    val lat = location.latitude
    val lng = location.longitude
    sendTrackingPoint(alertId, lat, lng)
}

/** Launchable block of [addAlertAction]. */
class AlertActionContinuation(
    private val viewModel: UserSessionViewModel,
    private val alertId: Int,
    private val payload: String,
    completion: kotlin.coroutines.Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.addAlertAction(alertId, payload)
}
