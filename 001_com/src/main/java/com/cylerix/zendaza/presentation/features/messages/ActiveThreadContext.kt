package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.core.session.SessionOwner

/**
 * The session [owner] plus the thread draft [key] of the active thread.
 */
data class ActiveThreadContext(
    val owner: SessionOwner,
    val key: ThreadDraftKey,
)
