/*
 * Pairs a part identifier with its current outbox delivery status.
 */
package com.cylerix.zendaza.domain.model

data class OutboxEntry(
    val partId: String,
    val status: OutboxStatus,
)
