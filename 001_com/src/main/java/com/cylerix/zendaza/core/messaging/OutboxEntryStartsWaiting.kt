/*
 * Reports whether an entry has just become Pending given its earlier non-null status; a move from
 * Sending back to Pending does not count.
 */
package com.cylerix.zendaza.core.messaging

import com.cylerix.zendaza.domain.model.OutboxEntry
import com.cylerix.zendaza.domain.model.OutboxStatus

internal fun OutboxEntry.startsWaiting(before: OutboxStatus): Boolean =
    status == OutboxStatus.Pending &&
        before != OutboxStatus.Pending &&
        before != OutboxStatus.Sending
