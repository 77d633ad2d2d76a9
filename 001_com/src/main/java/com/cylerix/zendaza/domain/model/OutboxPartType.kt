/*
 * Lists the three content kinds an outbox part can have.
 */
package com.cylerix.zendaza.domain.model

enum class OutboxPartType {
    Text,
    Attachment,
    Combined,
}
