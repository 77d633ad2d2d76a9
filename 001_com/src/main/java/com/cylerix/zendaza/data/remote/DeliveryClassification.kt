package com.cylerix.zendaza.data.remote

import com.cylerix.zendaza.domain.model.OutboxFailure

import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.ClientRequestException

/**
 * Maps a delivery failure to a [DeliveryVerdict] by walking its cause chain:
 * - "PreparationFailed": an [AttachmentPreparationException] at any chain depth.
 * - "NotStarted": a dial-phase `ConnectTimeoutException`.
 * - "Refused": a `ClientRequestException`, Ktor's own 4xx-response type.
 * - "Unconfirmed": anything else.
 */
internal fun classifyDeliveryFailure(error: Throwable): DeliveryVerdict {
    // The outermost throwable matching any check decides; within one throwable, preparation
    // failure is tested before timeout and 4xx.
    var current: Throwable? = error
    while (current != null) {
        if (current is AttachmentPreparationException) return DeliveryVerdict.PreparationFailed
        if (current is ConnectTimeoutException) return DeliveryVerdict.NotStarted
        if (current is ClientRequestException) return DeliveryVerdict.Refused
        val cause = current.cause ?: break
        // A throwable that is its own cause ends the walk instead of looping forever.
        current = if (cause === current) null else cause
    }
    return DeliveryVerdict.Unconfirmed
}

/**
 * The domain-safe translation of a verdict. Exhaustive `when` (no `else`):
 * adding a verdict forces a decision here.
 */
internal fun DeliveryVerdict.asOutboxFailure(): OutboxFailure? = when (this) {
    DeliveryVerdict.NotStarted -> null
    DeliveryVerdict.PreparationFailed -> OutboxFailure.Retryable
    DeliveryVerdict.Refused -> OutboxFailure.Retryable
    // Unclassified failures map to DeliveryUnknown, never Retryable.
    DeliveryVerdict.Unconfirmed -> OutboxFailure.DeliveryUnknown
}
