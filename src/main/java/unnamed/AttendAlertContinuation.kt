package unnamed

import com.example.alertaactiva.data.AtenderAlertaRequest

suspend fun UserSessionViewModel.attendAlert(alertId: Int) {
    try {
        val response = ApiClient.create().atenderAlerta(AtenderAlertaRequest(alertId))
        if (response.success) {
            alertState.e(UiMessage("Alerta procesada", true))
            // Reload only on success; on failure the current data stays as it is.
            requestUserLoad()
        } else {
            alertState.e(UiMessage(response.error ?: "No se pudo procesar la alerta", false))
        }
    } catch (e: Exception) {
        // Any exception ends up here and is shown as a network error.
        alertState.e(UiMessage("Error de red: ${e.message}", false))
    }
}
