/*
 * Lists the four send states an outbox part can hold.
 */
package com.cylerix.zendaza.domain.model

enum class OutboxStatus {
    Pending,
    Sending,
    Sent,
    Failed,
}
