package unnamed

import com.example.alertaactiva.data.AlertaDispositivoRequest
import com.example.alertaactiva.data.AlertaItem
import com.example.alertaactiva.data.AlertaResponse
import com.example.alertaactiva.data.AppVersion
import com.example.alertaactiva.data.AtenderAlertaRequest
import com.example.alertaactiva.data.ComentarAlertaRequest
import com.example.alertaactiva.data.HeartbeatDispositivoRequest
import com.example.alertaactiva.data.NotificacionDispositivoRequest
import com.example.alertaactiva.data.NotificacionEntrada
import com.example.alertaactiva.data.NotificacionResponse
import com.example.alertaactiva.data.RegistroTokenDispositivoRequest
import com.example.alertaactiva.data.RolesResponse
import com.example.alertaactiva.data.UbicacionPunto
import com.example.alertaactiva.data.UbicacionSeguimientoRequest
import com.example.alertaactiva.data.UsuarioEnLinea
import com.example.alertaactiva.data.VincularDispositivoRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * REST API of the monitoring centre. The device is identified by the headers ApiClient adds to
 * every request (stored uuid and secreto).
 */
interface AlertaApiService {
    @POST("dispositivos/vincular")
    suspend fun vincularDispositivo(@Body request: VincularDispositivoRequest): AlertaResponse

    @POST("dispositivos/token")
    fun registerToken(@Body request: RegistroTokenDispositivoRequest): Call<AlertaResponse>

    /** Issues a secret for a device linked before secrets existed; called with an explicit continuation. */
    @POST("dispositivos/secreto")
    fun requestSecret(continuation: kotlin.coroutines.Continuation<in AlertaResponse>): Any?

    @POST("dispositivos/heartbeat")
    fun sendHeartbeat(@Body request: HeartbeatDispositivoRequest): Call<AlertaResponse>

    @GET("alertas")
    suspend fun cargarAlertas(): List<AlertaItem>

    @POST("alertas")
    fun enviarAlerta(@Body request: AlertaDispositivoRequest): Call<AlertaResponse>

    @POST("alertas/atender")
    suspend fun atenderAlerta(@Body request: AtenderAlertaRequest): AlertaResponse

    @POST("alertas/comentario")
    suspend fun comentarAlerta(@Body request: ComentarAlertaRequest): AlertaResponse

    /** Points of the alert's trail with an id above [desde] (all of them when null). */
    @GET("alertas/{id}/ubicaciones")
    suspend fun obtenerUbicaciones(@Path("id") alertaId: String, @Query("desde") desde: Int?): List<UbicacionPunto>

    @POST("alertas/ubicaciones")
    fun enviarUbicacion(@Body request: UbicacionSeguimientoRequest): Call<AlertaResponse>

    @POST("notificaciones")
    fun sendNotification(@Body request: NotificacionDispositivoRequest): Call<NotificacionResponse>

    /** This device's inbox. */
    @GET("notificaciones")
    fun cargarNotificaciones(): Call<List<NotificacionEntrada>>

    /** Posts (users and devices) currently online. */
    @GET("usuarios/en-linea")
    fun cargarUsuariosEnLinea(): Call<List<UsuarioEnLinea>>

    /** The centre's role lists. */
    @GET("roles")
    fun cargarRoles(): Call<RolesResponse>

    /** Latest app version published by the centre. */
    @GET("version")
    fun obtenerVersion(): Call<AppVersion>
}
