/*
 * Marks an alert as attended on the backend and reports the result on alertState, with a wrapper
 * that runs the call for a stored alert id; a success also calls requestUserLoad so later state
 * reflects the change.
 */
package unnamed

import com.example.alertaactiva.data.AtenderAlertaRequest
import kotlinx.coroutines.CoroutineScope

suspend fun UserSessionViewModel.attendAlert(alertId: Int) {
    try {
        val response = ApiClient.getService().atenderAlerta(AtenderAlertaRequest(alertId))
        if (response.success) {
            alertState.postValue(UiMessage("Alerta procesada", true))
            requestUserLoad()
        } else {
            // A backend failure without an error text falls back to this fixed message.
            alertState.postValue(UiMessage(response.error ?: "No se pudo procesar la alerta", false))
        }
    } catch (e: Exception) {
        alertState.postValue(UiMessage("Error de red: ${e.message}", false))
    }
}

/** Launchable block of [attendAlert]. */
class AttendAlertContinuation(
    private val viewModel: UserSessionViewModel,
    private val alertId: Int,
    completion: kotlin.coroutines.Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.attendAlert(alertId)
}
