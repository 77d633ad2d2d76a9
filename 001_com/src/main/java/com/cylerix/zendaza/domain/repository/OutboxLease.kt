/*
 * Ties a claimed outbox part to the session owner holding the claim.
 */
package com.cylerix.zendaza.domain.repository

import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.domain.model.OutboxPart

data class OutboxLease(
    val part: OutboxPart,
    val owner: SessionOwner,
)
