package com.cylerix.zendaza.presentation.features.settings.components

/**
 * A titled group of rows on the Settings hub.
 */
data class SettingSection(val title: String, val rows: List<SettingRow>)
