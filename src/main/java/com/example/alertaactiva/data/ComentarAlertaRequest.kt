/*
 * Pairs an integer id with a motivo string in one request payload.
 */
package com.example.alertaactiva.data

data class ComentarAlertaRequest(
    val id: Int,
    val motivo: String
)
