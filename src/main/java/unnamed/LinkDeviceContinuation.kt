/*
 * Registers this device with the backend, saves the returned identity into prefs and reports the
 * outcome on sessionState; LinkDeviceContinuation runs it with stored arguments. On success the
 * saved values prefer the server's answers over the caller's, and any exception becomes an error
 * message instead of propagating.
 */
package unnamed

import android.util.Log
import androidx.core.content.edit
import com.example.alertaactiva.data.VincularDispositivoRequest
import kotlinx.coroutines.CoroutineScope

/**
 * Vincula el dispositivo en el backend y guarda UUID, puesto, rol, modelo y secreto.
 */
suspend fun UserSessionViewModel.linkDevice(
    uuid: String,
    nombre: String,
    puesto: String?,
    rol: String?,
    modelo: String,
) {
    try {
        val resp = ApiClient.getService().vincularDispositivo(VincularDispositivoRequest(uuid, nombre, puesto, rol, modelo = modelo))
        if (resp.success) {
            // Si el backend manda un secreto, se guarda de inmediato.
            resp.secreto?.takeIf { it.isNotBlank() }?.let {
                // This apply already stores a non-blank secret, and the edit block below writes
                // the same value again.
                prefs.edit().putString("secreto", it).apply()
            }

            // Example: the server sends no puesto_servicio and the caller passes "Caja 2", so
            // "Caja 2" is stored and shown; if both are null, the dash is used.
            val puestoServidor = resp.puesto_servicio ?: puesto ?: "—"
            val rolServidor = resp.rol ?: rol
            prefs.edit {
                putString("uuid", uuid)
                putString("puesto", puestoServidor)
                // A null or blank role is skipped, which leaves any previously stored rol
                // unchanged.
                if (!rolServidor.isNullOrBlank()) putString("rol", rolServidor)
                putString("modelo", modelo)
                resp.secreto?.takeIf { it.isNotBlank() }?.let { putString("secreto", it) }
            }
            sessionState.postValue(UiMessage("Dispositivo vinculado a $puestoServidor", true))
        } else {
            sessionState.postValue(UiMessage(resp.error ?: "Error al vincular", false))
        }
    } catch (e: Exception) {
        Log.e("VINCULAR_DEBUG", "Excepción: ${e.message}", e)
        sessionState.postValue(UiMessage("Error de red: ${e.message}", false))
    }
}

/** Launchable block of [linkDevice]. */
class LinkDeviceContinuation(
    private val viewModel: UserSessionViewModel,
    private val uuid: String,
    private val nombre: String,
    private val puesto: String?,
    private val rol: String?,
    private val modelo: String,
    completion: kotlin.coroutines.Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.linkDevice(uuid, nombre, puesto, rol, modelo)
}
