/*
 * Wraps a single integer id as the only field of a request.
 */
package com.example.alertaactiva.data

data class AtenderAlertaRequest(
    val id: Int
)
