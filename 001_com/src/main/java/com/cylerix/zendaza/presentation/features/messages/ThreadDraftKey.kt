/*
 * Keys a draft by account, session generation and conversation; equality needs all three.
 */
package com.cylerix.zendaza.presentation.features.messages

data class ThreadDraftKey(
    val accountKey: String,
    val sessionGeneration: Long,
    val conversationId: String
)
