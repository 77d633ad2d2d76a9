package com.cylerix.zendaza.data.remote

import com.cylerix.zendaza.domain.model.OutboxPart

/** Sends a single queued outbound message part. */
interface OutboxPartSender {
    /**
     * Reports the outcome as a Result; success carries no value.
     */
    suspend fun send(part: OutboxPart): Result<Unit>
}
