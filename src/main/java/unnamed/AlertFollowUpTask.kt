/*
 * Waits until deadline, then ends follow-up for one alert. alertaId is removed from the service's
 * active alerts, the set is saved and logged, and when no alerts remain the service shows a final
 * notification and stops tracking. The started flag serves as the resume state.
 */
package unnamed

import android.util.Log
import com.example.alertaactiva.PanicoAlertaService

class AlertFollowUpTask(
    @JvmField val deadline: Long,
    @JvmField val service: PanicoAlertaService,
    @JvmField val alertaId: Int,
    continuation: Continuation?
) : SuspendContinuation(continuation), SuspendFunction2 {

    @JvmField var started: Boolean = false

    /**
     * Each launch builds a fresh task with the same deadline, service and id before running it.
     */
    override fun invokeFromScope(receiver: Any?, completion: Any?): Any? {
        val scope = receiver as CoroutineScope?
        return (create(completion as Continuation?, scope) as AlertFollowUpTask).invokeSuspend(EventHolder.UNIT)
    }

    override fun create(continuation: Continuation?, o: Any?): Continuation {
        return AlertFollowUpTask(this.deadline, this.service, this.alertaId, continuation)
    }

    override fun invokeSuspend(o: Any?): Any? {
        val service = this.service
        val alerts = service.activeAlerts
        if (!started) {
            ResultUtils.throwOnFailure(o)
            // A past deadline is clamped to zero: a deadline 5000 ms ahead sleeps 5000 ms, and one
            // 200 ms past sleeps 0.
            val remaining = deadline - System.currentTimeMillis()
            val sleepMs = if (remaining < 0L) 0L else remaining
            // Set before delay so that a resume after suspension takes the else branch.
            this.started = true
            if (DelayUtils.delay(sleepMs, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED
            }
        } else {
            if (started) {
                ResultUtils.throwOnFailure(o)
            } else {
                StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val id = this.alertaId
        alerts.remove(Integer.valueOf(id))
        service.saveActiveAlerts()
        Log.i("WIDGET_PANICO", "=== SEGUIMIENTO FINALIZADO alertaId=$id (activas=${alerts.size}) ===")
        if (alerts.isEmpty()) {
            service.showNotification("Seguimiento finalizado", "Finalizó el seguimiento de 5 horas.")
            service.stopTracking()
        }
        return EventHolder.UNIT
    }
}
