/*
 * Describes a user or device entry; every field, flags included, is nullable with a null default,
 * so an unknown state stays null rather than false.
 */
package com.example.alertaactiva.data

data class UsuarioEnLinea(
    val id: String? = null, val dni: String? = null, val nombre: String? = null,
    val rol: String? = null, val puesto_servicio: String? = null,
    val ultima_conexion: String? = null, val dispositivo: String? = null,
    val conectado: Boolean? = null, val notificacionesActivas: Boolean? = null,
    val esDispositivo: Boolean? = null
)
