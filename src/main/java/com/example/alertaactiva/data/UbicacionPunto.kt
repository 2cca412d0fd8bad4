/*
 * Carries one location point; every field is nullable with a null default.
 */
package com.example.alertaactiva.data

data class UbicacionPunto(
    val id: Int? = null, val alerta_id: Int? = null,
    val latitud: Double? = null, val longitud: Double? = null,
    val timestamp: String? = null, val usuario: String? = null,
    val tipo: String? = null, val puesto_servicio: String? = null
)
