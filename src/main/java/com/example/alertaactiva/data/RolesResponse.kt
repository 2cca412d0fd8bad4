/*
 * Groups role names into six lists, and each list defaults to empty when it is left out of the
 * constructor call.
 */
package com.example.alertaactiva.data

data class RolesResponse(
    val todos: List<String> = emptyList(),
    val puedenAlertar: List<String> = emptyList(),
    val atencion: List<String> = emptyList(),
    val envianNotificaciones: List<String> = emptyList(),
    val accesoWeb: List<String> = emptyList(),
    val recibenAlerta: List<String> = emptyList()
)
