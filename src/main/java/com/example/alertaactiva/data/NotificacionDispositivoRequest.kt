/*
 * Notification payload where destino and puesto may be null, while titulo, mensaje and tipo are
 * required.
 */
package com.example.alertaactiva.data

data class NotificacionDispositivoRequest(
    val destino: String?,
    val puesto: String?,
    val titulo: String,
    val mensaje: String,
    val tipo: String
)
