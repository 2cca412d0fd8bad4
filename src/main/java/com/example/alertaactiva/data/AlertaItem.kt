/*
 * Models one alert record; every field has a default, so an instance can be built from any subset
 * of values.
 */
package com.example.alertaactiva.data

data class AlertaItem(
    val id: Int = 0,
    val usuario: String? = null,
    val tipo: String? = null,
    val mensaje: String? = null,
    val estado: String? = null,
    val motivo: String? = null,
    val atendido_por: String? = null,
    val latitud: Double? = null,
    val longitud: Double? = null,
    val timestamp: String? = null,
    val rol: String? = null,
    val puesto_servicio: String? = null,
    val identificador: String? = null
) {
    // Si es null, se considera "activa"
    val estaActiva: Boolean
        get() = (estado ?: "activa").lowercase() == "activa"
}
