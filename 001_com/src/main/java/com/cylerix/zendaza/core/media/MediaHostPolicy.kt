package com.cylerix.zendaza.core.media

/**
 * The hosts media may be fetched from. An empty policy allows every host.
 */
data class MediaHostPolicy(
    val allowedHostSuffixes: List<String> = emptyList(),
) {
    fun allowsHost(host: String): Boolean {
        if (allowedHostSuffixes.isEmpty()) return true
        val normalized = host.lowercase()
        return allowedHostSuffixes.any { suffix ->
            val allowed = suffix.lowercase().removePrefix(".")
            // Needs a dot boundary: suffix example.com allows cdn.example.com but not
            // notexample.com.
            normalized == allowed || normalized.endsWith(".$allowed")
        }
    }
}
