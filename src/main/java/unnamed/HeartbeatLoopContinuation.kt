/*
 * Runs a repeating device heartbeat whose wait grows with consecutive failures, and reloads the
 * admin alert list into deviceState. HeartbeatLoopContinuation picks one of the two by its kind
 * byte: 0 casts target to ConexionService and loops, and any other value casts it to
 * UserSessionViewModel and loads alerts, so a target of the wrong type throws ClassCastException.
 */
package unnamed

import android.util.Log
import com.example.alertaactiva.ConexionService
import com.example.alertaactiva.data.AlertaResponse
import com.example.alertaactiva.data.HeartbeatDispositivoRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loop con backoff exponencial: 60s → 90s → 135s → ... hasta 5min.
 * Termina cuando el scope deja de estar activo.
 */
suspend fun ConexionService.heartbeatLoop(scope: CoroutineScope) {
    // With no Job in the context the check is null != false, which is true, so the loop keeps
    // running; it ends through cancellation, which delay raises.
    while (scope.coroutineContext[Job]?.isActive != false) {
        ApiClient.getService().sendHeartbeat(
            HeartbeatDispositivoRequest()
        ).enqueue(object : Callback<AlertaResponse> {
            override fun onResponse(call: Call<AlertaResponse>, response: Response<AlertaResponse>) {
                if (response.isSuccessful) {
                    consecutiveFailures.set(0)
                } else {
                    consecutiveFailures.incrementAndGet()
                }
            }

            override fun onFailure(call: Call<AlertaResponse>, t: Throwable) {
                consecutiveFailures.incrementAndGet()
            }
        })

        // enqueue returns before the response arrives, so this count mostly reflects earlier
        // heartbeats. Example: 3 failures give 1.5^3 × 60 s = 202.5 s, and 4 give 303.75 s, capped
        // at 300 s.
        val failures = consecutiveFailures.get()
        val delayMs = if (failures == 0) {
            60_000L
        } else {
            val backoffMs = Math.pow(1.5, failures.toDouble()) * 60_000.0
            minOf(backoffMs.toLong(), 300_000L)
        }
        delay(delayMs)
    }
}

// Recarga la lista de alertas del panel de administración.
suspend fun UserSessionViewModel.loadAdminOverview() {
    try {
        deviceState.postValue(ApiClient.getService().cargarAlertas())
    } catch (e: Exception) {
        Log.e("ALERTAS_ADMIN", "No se pudieron cargar las alertas", e)
        alertState.postValue(UiMessage("No se pudieron actualizar las alertas", false))
    } finally {
        // Clears the busy flag whether loading succeeded or failed.
        busyState.postValue(false)
    }
}

/** Launchable block: kind 0 runs [heartbeatLoop] of a ConexionService, kind 1 [loadAdminOverview] of the view model. */
class HeartbeatLoopContinuation(
    private val target: Any,
    completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            0 -> (target as ConexionService).heartbeatLoop(scope)
            else -> (target as UserSessionViewModel).loadAdminOverview()
        }
    }
}
