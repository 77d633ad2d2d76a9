@file:JvmName("EndpointLabelKt")

package com.cylerix.zendaza.core.telemetry

/**
 * Reduces a request path to a stable endpoint label: query and fragment are
 * dropped, empty segments are skipped, and any segment that is not made only
 * of letters is replaced by `{id}`. An empty result yields "/".
 */
fun endpointLabel(path: String): String {
    val trimmed = path.substringBefore('?').substringBefore('#')
    val segments = trimmed.split('/').filter { it.isNotEmpty() }
    if (segments.isEmpty()) return "/"
    // Example: "/users/42/avatar?size=2" gives "users/{id}/avatar" with no leading slash. "v2" or
    // "a-b" also become {id}.
    return segments.joinToString("/") { segment ->
        if (segment.all { it.isLetter() }) segment else "{id}"
    }
}
