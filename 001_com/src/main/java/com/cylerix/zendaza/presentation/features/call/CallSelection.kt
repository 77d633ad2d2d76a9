package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallState as DomainCallState

/**
 * Resolves which call owns the full-screen foreground.
 *
 * An explicit user selection wins while that call is alive. If it has ended,
 * focus falls back to the preferred remaining non-terminal call rather than
 * retaining a stale ID. Without an explicit selection, the automatic
 * foreground call is honored while it is alive, otherwise the same fallback
 * applies.
 */
fun List<Call>.resolveCallTarget(selectedCallId: Long?, automaticForeground: Call?): Call? {
    // Ended calls never take focus, so an empty list or one holding only ended calls resolves to
    // null.
    val liveCalls = filterNot { it.state == DomainCallState.Ended }
    liveCalls.firstOrNull { it.id == selectedCallId }?.let { return it }
    // A stale selection goes straight to the fallback, skipping the automatic foreground call even
    // if that call is still live.
    if (selectedCallId != null) return liveCalls.selectionFallback()
    // Matching by ID returns the list's own instance, and an ended automatic call falls through.
    automaticForeground?.id?.let { liveId ->
        liveCalls.firstOrNull { it.id == liveId }?.let { return it }
    }
    return liveCalls.selectionFallback()
}

/** Prefers an active connected call, then any connected, incoming, dialing, and finally the first call. */
private fun List<Call>.selectionFallback(): Call? =
    firstOrNull { it.state == DomainCallState.Connected && !it.isOnHold }
        ?: firstOrNull { it.state == DomainCallState.Connected }
        ?: firstOrNull { it.state == DomainCallState.Incoming }
        ?: firstOrNull { it.state == DomainCallState.Dialing }
        ?: firstOrNull()
