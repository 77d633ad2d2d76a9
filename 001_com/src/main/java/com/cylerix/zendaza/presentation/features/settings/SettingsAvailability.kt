package com.cylerix.zendaza.presentation.features.settings

import com.cylerix.zendaza.domain.model.CapabilityStatus

/**
 * Maps a domain CapabilityStatus to Settings row availability.
 *
 * Exhaustive when: the compiler errors if CapabilityStatus gains a variant
 * that has no presentation mapping.
 */
fun CapabilityStatus.rowAvailability(): SettingsRowAvailability = when (this) {
    CapabilityStatus.Available -> SettingsRowAvailability(true, null)
    // Needs a server, so the row is disabled with the RequiresServer reason.
    CapabilityStatus.RequiresBackend -> SettingsRowAvailability(
        false,
        SettingsRowReason.RequiresServer,
    )
    // Both statuses share one reason, so the row cannot tell a missing capability from one
    // awaiting validation.
    CapabilityStatus.Unavailable,
    CapabilityStatus.RequiresValidation -> SettingsRowAvailability(
        false,
        SettingsRowReason.NotAvailableYet,
    )
}

/** Only an available capability renders a toggle. */
fun CapabilityStatus.showsToggle(): Boolean = this == CapabilityStatus.Available
