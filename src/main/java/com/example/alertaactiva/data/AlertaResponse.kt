/*
 * Pairs a success flag with a nullable id and error, plus three optional strings.
 */
package com.example.alertaactiva.data

data class AlertaResponse(
    val success: Boolean,
    val id: Int?,
    val error: String?,
    val puesto_servicio: String? = null,
    val rol: String? = null,
    val secreto: String? = null
)
