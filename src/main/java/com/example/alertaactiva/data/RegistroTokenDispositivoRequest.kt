package com.example.alertaactiva.data

// ==================== REGISTRO TOKEN DISPOSITIVO ====================

data class RegistroTokenDispositivoRequest(
    val token: String,
    val plataforma: String = "android"
)
