/*
 * Sealed event type that the theme view model declares as its event parameter.
 */
package com.cylerix.zendaza.presentation.features.theme

import com.cylerix.zendaza.core.architecture.MviEvent

@MviEvent
sealed interface ThemeEvent
