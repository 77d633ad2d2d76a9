/*
 * Sealed intent type that the theme view model declares as its intent parameter.
 */
package com.cylerix.zendaza.presentation.features.theme

import com.cylerix.zendaza.core.architecture.MviIntent

@MviIntent
sealed interface ThemeIntent
