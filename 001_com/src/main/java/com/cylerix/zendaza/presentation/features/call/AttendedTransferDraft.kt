package com.cylerix.zendaza.presentation.features.call

// Record of a pending attended transfer: which call is on hold, the number
// dialed for the consultation, and the ids of the calls that already existed
// before the consultation was placed.
//
// expectedNumber is compared against the trimmed Call.remoteNumber.
data class AttendedTransferDraft(
    val originalCallId: Long,
    val expectedNumber: String,
    val callIdsBeforeConsultation: Set<Long>,
)
