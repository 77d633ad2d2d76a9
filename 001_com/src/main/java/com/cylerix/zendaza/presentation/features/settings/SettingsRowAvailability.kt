/*
 * Pairs a row's enabled flag with an optional reason, which may be null.
 */
package com.cylerix.zendaza.presentation.features.settings

data class SettingsRowAvailability(
    val enabled: Boolean,
    val reason: SettingsRowReason?,
)
