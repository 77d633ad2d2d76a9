/*
 * Turns an unavailability reason into the string resource shown for it.
 */
package com.cylerix.zendaza.presentation.features.settings

import org.jetbrains.compose.resources.StringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.settings_requires_server
import zendaza.shared.generated.resources.settings_unavailable_yet

/**
 * The when has no else branch, so a new SettingsRowReason value won't compile until it gets a
 * string here.
 */
fun SettingsRowReason.message(): StringResource =
    when (this) {
        SettingsRowReason.NotAvailableYet -> Res.string.settings_unavailable_yet
        SettingsRowReason.RequiresServer -> Res.string.settings_requires_server
    }
