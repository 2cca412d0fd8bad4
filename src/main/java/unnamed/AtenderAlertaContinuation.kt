/*
 * Sends an attend request for one alert to the server, turns the reply into a short user message,
 * shows it as a toast on the main dispatcher, and only then finishes the broadcast's pending
 * result. The class wraps the function as a block taking a CoroutineScope so a coroutine launcher
 * can run it.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.util.Log
import android.widget.Toast
import com.example.alertaactiva.data.AtenderAlertaRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope

/**
 * Action.ATENDER: atiende la alerta en el servidor, muestra el resultado en el
 * hilo principal y cierra el broadcast pendiente.
 */
suspend fun atenderAlertaContinuation(alertaId: Int, pendingResult: BroadcastReceiver.PendingResult, context: Context) {
    // Stays as the message whenever the call throws.
    var mensaje = "No se pudo procesar la alerta"
    try {
        val response = ApiClient.getService().atenderAlerta(AtenderAlertaRequest(alertaId))
        mensaje = if (response.success) {
            "Alerta procesada"
        } else {
            // A failed reply with no error text keeps the default message.
            response.error ?: mensaje
        }
    } catch (e: Exception) {
        // Only logged, so the toast still appears with the default text.
        Log.e("NOTIF", "No se pudo procesar la alerta $alertaId", e)
    }

    withContext(Dispatchers.Main) {
        Toast.makeText(context, mensaje, Toast.LENGTH_SHORT).show()
    }
    // Comes last so the broadcast stays alive until the toast is posted.
    pendingResult.finish()
}

/** Launchable block of [atenderAlertaContinuation]. */
class AtenderAlertaContinuation(
    private val alertaId: Int,
    private val pendingResult: BroadcastReceiver.PendingResult,
    private val context: Context,
    completion: kotlin.coroutines.Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = atenderAlertaContinuation(alertaId, pendingResult, context)
}
