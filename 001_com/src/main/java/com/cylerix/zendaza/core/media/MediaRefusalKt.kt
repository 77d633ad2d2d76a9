@file:JvmName("MediaRefusalKt")

package com.cylerix.zendaza.core.media

/** Failure context name for message media downloads. */
const val MESSAGE_MEDIA_FAILURE_CONTEXT: String = "message-media-download"

/**
 * Maximum `cause` links the refusal lookup follows before giving up; bounds the walk
 * on cyclic or deeply nested chains.
 */
private const val MAX_CAUSE_DEPTH = 8

/**
 * The refusal this failure or one of its causes carries, or null if none is found
 * within [MAX_CAUSE_DEPTH] links. A cause that is null or the throwable itself ends
 * the lookup.
 */
fun Throwable.mediaRefusalOrNull(): MediaRefusal? {
    var link: Throwable = this
    // Each pass checks one throwable, so eight passes examine this one and at most seven causes.
    repeat(MAX_CAUSE_DEPTH) {
        (link as? MediaRefusedException)?.let { return it.reason }
        val next = link.cause
        // A self-referencing cause would otherwise loop until the cap.
        if (next == null || next === link) return null
        link = next
    }
    // Depth cap hit: the chain is cyclic or too deeply nested.
    return null
}
