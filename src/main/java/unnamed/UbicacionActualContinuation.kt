package unnamed

import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Priority
import kotlinx.coroutines.tasks.await

suspend fun ubicacionActualContinuation(client: FusedLocationProviderClient, modo: Byte): Location? =
    try {
        client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, LocationCancellationToken()).await()
    } catch (e: Throwable) {
        // Any failure of the location request returns null instead of an exception.
        null
    }
