package com.cylerix.zendaza.presentation.features.settings.components

import com.cylerix.zendaza.domain.model.ThemeMode

/** A single row inside a [SettingSection]. */
sealed interface SettingRow {
    val label: String
    /**
     * Case-insensitive substring match on the label. An empty query matches every row, since any
     * string contains the empty string.
     */
    fun matches(query: String) = label.contains(query, ignoreCase = true)

    /** Switch+label row. */
    data class Toggle(
        override val label: String,
        val checked: Boolean,
        val onChange: (Boolean) -> Unit,
    ) : SettingRow

    /** Labelled selector with predefined options (e.g. Theme). */
    data class ThemeChoice(
        override val label: String,
        val options: List<Pair<ThemeMode, String>>,
        val selected: ThemeMode,
        val onSelect: (ThemeMode) -> Unit,
    ) : SettingRow {
        /**
         * Also matches on each option's display text, so searching for an option name finds this
         * row.
         */
        override fun matches(query: String): Boolean =
            label.contains(query, ignoreCase = true) ||
                options.any { (_, text) -> text.contains(query, ignoreCase = true) }
    }

    /** A row that runs a callback when clicked. */
    data class Nav(
        override val label: String,
        val onClick: () -> Unit,
        val subtitle: String? = null,
        val enabled: Boolean = true,
    ) : SettingRow
}
