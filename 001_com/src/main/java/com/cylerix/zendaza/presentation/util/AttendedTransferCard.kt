package com.cylerix.zendaza.presentation.util

/**
 * Görüşmeli transfer panelinin kart modeli: asıl görüşme, varsa danışma görüşmesi,
 * asıl görüşmenin beklemede olup olmadığı ve transfer durumu.
 */
data class AttendedTransferCard(
    val original: String,
    val consultation: String?,
    val originalOnHold: Boolean,
    val status: AttendedTransferStatus,
)
