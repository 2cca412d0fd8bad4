package com.example.alertaactiva.data

// ==================== HEARTBEAT DISPOSITIVO ====================

data class HeartbeatDispositivoRequest(
    val dummy: String = ""
)
