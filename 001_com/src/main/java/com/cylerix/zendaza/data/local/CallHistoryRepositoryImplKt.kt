package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.core.sip.sipUserPart
import com.cylerix.zendaza.data.local.db.CallHistory
import com.cylerix.zendaza.domain.model.CallDirection
import com.cylerix.zendaza.domain.model.CallRecord

/** DB row → domain model: [sipUserPart] reduces the stored number to its SIP user part. */
internal fun CallHistory.toRecord(): CallRecord =
    CallRecord(
        id = id,
        remoteNumber = sipUserPart(remote_number),
        displayName = display_name,
        direction = CallDirection.valueOf(direction),
        isVideo = is_video == 1L,
        isMissed = is_missed == 1L,
        declinedByDoNotDisturb = declined_by_dnd == 1L,
        startedAtMillis = started_at,
        durationSeconds = duration_seconds,
    )
