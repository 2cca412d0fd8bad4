/*
 * Every field is nullable with a null default, so this type can be built from any subset of its
 * values.
 */
package com.example.alertaactiva.data

data class NotificacionEntrada(
    val id: Int? = null,

    val de: String? = null,
    val titulo: String? = null,
    val mensaje: String? = null,
    val tipo: String? = null,
    val enviado: Int? = null,

    val timestamp: String? = null
)
