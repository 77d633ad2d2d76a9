package com.cylerix.zendaza.presentation.features.settings.components

/**
 * Private, so visible only within this file.
 */
private data class SettingSection(val title: String, val rows: List<SettingRow>)
