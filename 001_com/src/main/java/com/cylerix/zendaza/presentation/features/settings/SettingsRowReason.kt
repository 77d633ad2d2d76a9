/*
 * Reasons a settings row may be unavailable; SettingsRowText maps each one to a string.
 */
package com.cylerix.zendaza.presentation.features.settings

enum class SettingsRowReason {
    NotAvailableYet,
    RequiresServer,
}
