/*
 * Holds the fields of one dialog-info notification that consultation tracking compares.
 */
package com.cylerix.zendaza.core.sip.consultation

data class DialogNotification(
    val subscriptionCallId: String,
    val version: Long,
    val entity: String,
    val dialogId: String,
    val state: String,
    val direction: String?,
    val local: String?,
    val remote: String?,
)
