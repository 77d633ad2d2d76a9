package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.domain.model.OutboxResult

/** Whether the outbox durably queued the attempt; [OutboxResult.AlreadyQueued] counts too. */
fun OutboxResult.queuedDurably(): Boolean =
    this is OutboxResult.Applied || this is OutboxResult.AlreadyQueued
