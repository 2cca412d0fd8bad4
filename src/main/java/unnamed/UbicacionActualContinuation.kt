/*
 * Asks the fused location client once for a high-accuracy current location and suspends until the
 * result arrives, giving null on any failure.
 */
package unnamed

import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.CoroutineScope

suspend fun ubicacionActualContinuation(client: FusedLocationProviderClient, modo: Byte): Location? =
    try {
        // Nothing cancels this new token source, so the wait ends only when the Task completes or
        // fails.
        client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, CancellationTokenSource().token).await()
    } catch (e: Throwable) {
        // Catching Throwable also turns cancellation of the calling coroutine into a null result.
        null
    }

/** Runnable block of [ubicacionActualContinuation] (for runBlocking from Java). */
class UbicacionActualContinuation(
    private val client: FusedLocationProviderClient,
    private val modo: Byte,
    completion: kotlin.coroutines.Continuation<*>?
) : suspend (CoroutineScope) -> Location? {
    override suspend fun invoke(scope: CoroutineScope): Location? = ubicacionActualContinuation(client, modo)
}
