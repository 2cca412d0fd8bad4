/*
 * Carries a device-linking request; uuid and codigo are required, and the other fields are
 * optional with null defaults.
 */
package com.example.alertaactiva.data

data class VincularDispositivoRequest(
    val uuid: String,
    val codigo: String,
    val puesto_servicio: String? = null,
    val rol: String? = null,
    val fcmToken: String? = null,
    val modelo: String? = null
)
