/*
 * Every field has a default, so an empty instance has code 0, blank strings and null notes.
 */
package com.example.alertaactiva.data

data class AppVersion(
    val versionCode: Int = 0,
    val versionName: String = "",
    val apkUrl: String = "",
    val notas: String? = null,
    val sha256: String? = null
)
