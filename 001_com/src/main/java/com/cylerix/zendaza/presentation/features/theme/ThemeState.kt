/*
 * Holds the theme mode the UI applies, defaulting to ThemeMode.SYSTEM when none is given.
 */
package com.cylerix.zendaza.presentation.features.theme

import com.cylerix.zendaza.core.architecture.MviState
import com.cylerix.zendaza.domain.model.ThemeMode

@MviState
data class ThemeState(
    val themeMode: ThemeMode = ThemeMode.SYSTEM,
)
