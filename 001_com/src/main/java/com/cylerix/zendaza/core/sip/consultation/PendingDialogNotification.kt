/*
 * Pairs a possibly null notification with the subscription it arrived on.
 */
package com.cylerix.zendaza.core.sip.consultation

internal data class PendingDialogNotification(val subscription: Long, val notification: DialogNotification?)
