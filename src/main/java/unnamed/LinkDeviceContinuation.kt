package unnamed

import android.util.Log
import androidx.core.content.edit
import com.example.alertaactiva.data.VincularDispositivoRequest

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
        val resp = ApiClient.create().vincularDispositivo(VincularDispositivoRequest(uuid, nombre, puesto, rol, modelo = modelo))
        if (resp.success) {
            // Si el backend manda un secreto, se guarda de inmediato.
            resp.secreto?.takeIf { it.isNotBlank() }?.let {
                prefs.edit().putString("secreto", it).apply()
            }

            // The server value comes first, then the caller's puesto, then a dash, so "puesto" is
            // always written.
            val puestoServidor = resp.puesto_servicio ?: puesto ?: "—"
            val rolServidor = resp.rol ?: rol
            prefs.edit {
                putString("uuid", uuid)
                putString("puesto", puestoServidor)
                // A missing or blank rol leaves any rol stored earlier in place.
                if (!rolServidor.isNullOrBlank()) putString("rol", rolServidor)
                putString("modelo", modelo)
                // The secret is written here as well as above, so it ends up in the same commit as
                // the uuid.
                resp.secreto?.takeIf { it.isNotBlank() }?.let { putString("secreto", it) }
            }
            sessionState.e(UiMessage("Dispositivo vinculado a $puestoServidor", true))
        } else {
            sessionState.e(UiMessage(resp.error ?: "Error al vincular", false))
        }
    } catch (e: Exception) {
        // The full stack trace goes to the log; the user only sees the message.
        Log.e("VINCULAR_DEBUG", "Excepción: ${e.message}", e)
        sessionState.e(UiMessage("Error de red: ${e.message}", false))
    }
}
