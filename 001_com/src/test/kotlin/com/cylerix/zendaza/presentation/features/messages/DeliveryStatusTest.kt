/*
 * Checks queuedDurably over the seven OutboxResult values listed: only Applied and AlreadyQueued
 * count as queued, and every other listed result, NothingToSend included, does not.
 */
package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.domain.model.OutboxResult
import kotlin.test.Test
import kotlin.test.assertEquals

class DeliveryStatusTest {
    @Test
    fun onlyAppliedAndAlreadyQueuedCountAsQueued() {
        val queued = listOf(
            OutboxResult.Applied, OutboxResult.AlreadyQueued, OutboxResult.StateChanged,
            OutboxResult.SessionChanged, OutboxResult.Conflict, OutboxResult.NotFound,
            OutboxResult.NothingToSend,
        ).filter { it.queuedDurably() }
        assertEquals(listOf(OutboxResult.Applied, OutboxResult.AlreadyQueued), queued)
    }
}
