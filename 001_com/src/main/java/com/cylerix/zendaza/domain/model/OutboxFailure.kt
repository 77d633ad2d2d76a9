/*
 * Lists the outbox failure kinds: retryable, or delivery outcome unknown.
 */
package com.cylerix.zendaza.domain.model

enum class OutboxFailure {
    Retryable, DeliveryUnknown
}
