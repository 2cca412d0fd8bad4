/*
 * Result of a send: a success flag, an optional enviados count and optional error text.
 */
package com.example.alertaactiva.data

data class NotificacionResponse(
    val success: Boolean,
    val enviados: Int?,
    val error: String?
)
