/*
 * Pulls correlation ids from raw SIP header lines, ordered by header preference (x-call-id,
 * x-push-id, call-id), with duplicates removed.
 */
package com.cylerix.zendaza.core.call

object SipCorrelationHeaders {
    private val HEADER_PREFERENCE = listOf("x-call-id", "x-push-id", "call-id")

    fun candidatesFrom(sipMessage: String?): List<String> {
        if (sipMessage == null) return emptyList()
        val found = mutableMapOf<String, MutableList<String>>()
        sipMessage.lineSequence().forEach { line ->
            val separator = line.indexOf(':')
            // Skips lines without a colon, or with nothing before it.
            if (separator <= 0) return@forEach
            val name = line.substring(0, separator).trim().lowercase()
            if (name !in HEADER_PREFERENCE) return@forEach
            line.substring(separator + 1).trim()
                .takeIf(String::isNotEmpty)
                ?.let { found.getOrPut(name, ::mutableListOf).add(it) }
        }
        // Example: lines "call-id: a" then "x-call-id: b" yield [b, a].
        return HEADER_PREFERENCE.flatMap { found[it].orEmpty() }.distinct()
    }
}
