/*
 * Holds an alert's type, coordinates and message, all required and non-null.
 */
package com.example.alertaactiva.data

data class AlertaDispositivoRequest(
    val tipo: String,
    val latitud: Double,
    val longitud: Double,
    val mensaje: String
)
