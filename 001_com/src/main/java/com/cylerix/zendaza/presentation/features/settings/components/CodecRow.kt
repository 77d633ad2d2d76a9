package com.cylerix.zendaza.presentation.features.settings.components

/** A codec the user can toggle on or off. */
data class CodecRow(
    val name: String,
    val enabled: Boolean,
    /** Whether the Switch is interactive. */
    val editable: Boolean,
    /** Optional text shown with the name. */
    val supportingText: String? = null,
    val onToggle: (Boolean) -> Unit,
)
