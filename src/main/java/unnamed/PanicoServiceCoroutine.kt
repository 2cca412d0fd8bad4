/*
 * Runs one of two coroutine bodies, chosen by tag. Tag 0 requests a secret from the API once and
 * stores it in the session view model's preferences if it is non-blank, logging any Exception
 * instead of failing. Other tags run one tracking step of the alert service: reload active alerts
 * if none are in memory and purge expired ones. The step then either cancels the location alarm
 * and stops the service, or sends pending points and schedules the next alarm. The ok flag records
 * that the suspending call has been made, so a resume continues after it.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import com.example.alertaactiva.PanicoAlertaService
import com.example.alertaactiva.PuntoUbicacionReceiver
import com.example.alertaactiva.data.AlertaResponse

/** Coroutine body shared by two tasks, chosen by [tag]: 0 refreshes the stored secret,
 *  any other value runs the service's tracking step. */
class PanicoServiceCoroutine(
    @JvmField val target: Any?,
    continuation: Continuation?,
    @JvmField val tag: Byte
) : SuspendContinuation(continuation), SuspendFunction2 {

    @JvmField var ok: Boolean = false

    override fun invokeFromScope(receiver: Any?, completion: Any?): Any? {
        val scope = receiver as CoroutineScope?
        val continuation = completion as Continuation?
        return when (tag.toInt()) {
            0 -> (create(continuation, scope) as PanicoServiceCoroutine).invokeSuspend(EventHolder.UNIT)
            else -> (create(continuation, scope) as PanicoServiceCoroutine).invokeSuspend(EventHolder.UNIT)
        }
    }

    override fun create(continuation: Continuation?, o: Any?): Continuation {
        return when (tag.toInt()) {
            // create turns every non-zero tag into 1 and casts target to the type its branch
            // expects; a target of the wrong type throws ClassCastException.
            0 -> PanicoServiceCoroutine(target as UserSessionViewModel, continuation, 0)
            else -> PanicoServiceCoroutine(target as PanicoAlertaService, continuation, 1)
        }
    }

    override fun invokeSuspend(o: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (tag.toInt()) {
            0 -> {
                val u = target as UserSessionViewModel
                val resumed = ok
                if (resumed) {
                    if (!resumed) {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    ResultUtils.throwOnFailure(o)
                }
                try {
                    var response: Any? = o
                    if (resumed) {
                        ResultUtils.throwOnFailure(o)
                    } else {
                        // ok is set before the call so that, if requestSecret suspends, the resume
                        // skips the request and reads o as its response.
                        this.ok = true
                        response = ApiClient.getService().requestSecret(this)
                        if (response === suspended) {
                            return suspended
                        }
                    }
                    val resp = response as AlertaResponse
                    // Only a successful response with a non-blank secret overwrites the stored
                    // "secreto" value; any other response leaves it untouched.
                    if (resp.success) {
                        val sec2 = resp.secreto
                        if (sec2 != null && !StringUtils.isBlank(sec2)) {
                            u.prefs.edit().putString("secreto", resp.secreto).apply()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("SECRETO_LEGACY", "No se pudo emitir secreto al arrancar", e)
                }
                return EventHolder.UNIT
            }
            else -> {
                val g = EventHolder.UNIT
                val service = target as PanicoAlertaService
                if (!ok) {
                    ResultUtils.throwOnFailure(o)
                    // Alerts are loaded from storage only when the in-memory set is empty, and
                    // this happens before expired ones are purged.
                    if (service.activeAlerts.isEmpty()) {
                        service.loadActiveAlerts()
                    }
                    if (service.purgeExpiredAlerts().isEmpty()) {
                        try {
                            val mgr = service.getSystemService("alarm") as AlarmManager
                            // cancel matches only a PendingIntent built with the same receiver,
                            // action and request code, so these must agree with the ones used when
                            // the alarm is scheduled.
                            val intent = Intent(service, PuntoUbicacionReceiver::class.java).setAction("com.example.alertaactiva.ENVIAR_PUNTO")
                            mgr.cancel(
                                PendingIntent.getBroadcast(
                                    service, 4201, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                )
                            )
                        } catch (e: Throwable) {
                        }
                        // Errors from cancelling are ignored, so the service is stopped even when
                        // the alarm cannot be cancelled.
                        service.stopSelf()
                    } else {
                        this.ok = true
                        // When sendPendingPoints suspends, the next alarm is scheduled in the
                        // resumed branch below instead.
                        if (service.sendPendingPoints(this) === suspended) {
                            return suspended
                        }
                        val mainHandler = PanicoAlertaService.mainHandler
                        service.scheduleLocationAlarm()
                    }
                } else {
                    if (!ok) {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(o)
                    val mainHandler = PanicoAlertaService.mainHandler
                    service.scheduleLocationAlarm()
                }
                return g
            }
        }
    }
}
