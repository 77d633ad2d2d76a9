/*
 * Holds a conversation's id together with its peer number as one immutable value.
 */
package com.cylerix.zendaza.presentation.features.shell

data class ConversationOpenRequest(val id: Long, val peerNumber: String)
