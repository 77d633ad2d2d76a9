/*
 * Derives composer state from the text's UTF-16 length, including remaining count, over-limit
 * flag, counter visibility and label; for example, 2050 characters give -2, too long and
 * "2050/2048".
 */
package com.cylerix.zendaza.core.messaging

fun remainingMessageCharacters(text: String): Int = OutboundMessageLimits.MAX_CHARACTERS - text.length

fun messageIsTooLong(text: String): Boolean = remainingMessageCharacters(text) < 0

fun messageCounterIsVisible(text: String): Boolean = text.isNotEmpty()

fun messageCounterLabel(text: String): String = "${text.length}/${OutboundMessageLimits.MAX_CHARACTERS}"
