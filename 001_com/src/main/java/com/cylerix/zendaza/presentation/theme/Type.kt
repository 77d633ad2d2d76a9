/*
 * Builds the app's Typography by copying each of Material 3's fifteen default text styles with the
 * Nacelle family swapped in, keeping their sizes, weights and spacing.
 */
package com.cylerix.zendaza.presentation.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import org.jetbrains.compose.resources.Font
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.nacelle_bold
import zendaza.shared.generated.resources.nacelle_light
import zendaza.shared.generated.resources.nacelle_regular
import zendaza.shared.generated.resources.nacelle_semibold

/** Material's type scale with every style set in the app's Nacelle family. */
@Composable
fun rememberZendaZaTypography(): Typography {
    // Only Light, Normal, SemiBold and Bold have font files here; a default style at another
    // weight, such as Material's Medium titles and labels, has no exact file in this family.
    val nacelle = FontFamily(
        Font(Res.font.nacelle_light, FontWeight.Light),
        Font(Res.font.nacelle_regular, FontWeight.Normal),
        Font(Res.font.nacelle_semibold, FontWeight.SemiBold),
        Font(Res.font.nacelle_bold, FontWeight.Bold),
    )
    // The family is recreated on every recomposition, so this key is what spares the fifteen
    // copies: the typography is rebuilt only when nacelle no longer compares equal to the previous
    // one.
    return remember(nacelle) {
        // with(Typography()) brings the default styles into scope, so each unqualified name on the
        // right of an argument reads the default style while the named parameter on the left sets
        // the new one.
        with(Typography()) {
            Typography(
                displayLarge = displayLarge.copy(fontFamily = nacelle),
                displayMedium = displayMedium.copy(fontFamily = nacelle),
                displaySmall = displaySmall.copy(fontFamily = nacelle),
                headlineLarge = headlineLarge.copy(fontFamily = nacelle),
                headlineMedium = headlineMedium.copy(fontFamily = nacelle),
                headlineSmall = headlineSmall.copy(fontFamily = nacelle),
                titleLarge = titleLarge.copy(fontFamily = nacelle),
                titleMedium = titleMedium.copy(fontFamily = nacelle),
                titleSmall = titleSmall.copy(fontFamily = nacelle),
                bodyLarge = bodyLarge.copy(fontFamily = nacelle),
                bodyMedium = bodyMedium.copy(fontFamily = nacelle),
                bodySmall = bodySmall.copy(fontFamily = nacelle),
                labelLarge = labelLarge.copy(fontFamily = nacelle),
                labelMedium = labelMedium.copy(fontFamily = nacelle),
                labelSmall = labelSmall.copy(fontFamily = nacelle),
            )
        }
    }
}
