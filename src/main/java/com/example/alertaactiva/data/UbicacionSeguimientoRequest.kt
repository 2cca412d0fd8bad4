/*
 * Carries latitude and longitude for one alert id, all required and non-null.
 */
package com.example.alertaactiva.data

data class UbicacionSeguimientoRequest(val alerta_id: Int, val latitud: Double, val longitud: Double)
