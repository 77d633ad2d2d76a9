/*
 * Gives the outcome of opening a conversation as the opened Conversation, a refusal with an
 * SmsAvailability reason, or a bare failure.
 */
package com.cylerix.zendaza.domain.model

sealed interface ConversationAttempt {
    data class Opened(val conversation: Conversation) : ConversationAttempt
    data class Refused(val reason: SmsAvailability) : ConversationAttempt
    data object Failed : ConversationAttempt
}
