/*
 * Resolves a ThemeMode to light or dark, then gives content the matching Material and brand
 * colors, the shared gradients, app typography and shapes.
 */
package com.cylerix.zendaza.presentation.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.cylerix.zendaza.core.platform.systemInDarkTheme
import com.cylerix.zendaza.domain.model.ThemeMode

@Composable
fun ZendaZaTheme(
    themeMode: ThemeMode = ThemeMode.SYSTEM,
    content: @Composable () -> Unit,
) {
    // Only SYSTEM follows the device setting; LIGHT and DARK override it.
    val darkTheme = when (themeMode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM -> systemInDarkTheme()
    }

    // Both color sets switch on the same flag, so Material and brand colors always share one mode.
    val materialColors = if (darkTheme) ZendaZaDarkColorScheme else ZendaZaLightColorScheme
    val brandColors = if (darkTheme) DarkBrandColors else LightBrandColors

    CompositionLocalProvider(
        LocalBrandColors provides brandColors,
        LocalBrandGradients provides ZendaZaGradients,
    ) {
        val typography = rememberZendaZaTypography()

        MaterialTheme(
            colorScheme = materialColors,
            typography = typography,
            shapes = ZendaZaShapes,
            content = content,
        )
    }
}
