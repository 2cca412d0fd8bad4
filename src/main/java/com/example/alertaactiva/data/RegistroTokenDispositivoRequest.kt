package com.example.alertaactiva.data

// ==================== REGISTRO TOKEN DISPOSITIVO ====================

data class RegistroTokenDispositivoRequest @JvmOverloads constructor(
    val token: String,
    val plataforma: String = "android"
)
