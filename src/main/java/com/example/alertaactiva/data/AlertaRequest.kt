/*
 * Carries an alert's type, coordinates and message; no field has a default.
 */
package com.example.alertaactiva.data

data class AlertaRequest(
    val tipo: String,
    val latitud: Double,
    val longitud: Double,
    val mensaje: String
)
