package unnamed

import com.example.alertaactiva.PanicoAlertaService
import kotlinx.coroutines.CoroutineScope

/**
 * Pide la posición actual y la envía al backend para la alerta indicada.
 * Si no hay fix (0,0) no se envía nada.
 */
suspend fun PanicoAlertaService.sendCurrentLocation(alertId: Int) {
    // A real fix at exactly 0,0 is dropped too, since it looks the same as no fix.
    val (lat, lng) = fetchCurrentLocation()
    if (lat == 0.0 && lng == 0.0) return
    sendTrackingPoint(alertId, lat, lng)
}

/** Launchable block of [sendCurrentLocation]. */
class LocationAlertContinuation(
    private val service: PanicoAlertaService,
    private val alertId: Int,
    completion: kotlin.coroutines.Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = service.sendCurrentLocation(alertId)
}
