/*
 * Builds the Material 3 light and dark color schemes and two brand color sets from Palette, plus
 * shared gradient brushes. It exposes the brand colors and gradients through static composition
 * locals, which default to the light set and the only gradient set.
 */
package com.cylerix.zendaza.presentation.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val ZendaZaLightColorScheme: ColorScheme = lightColorScheme(
    primary = Palette.primary,
    onPrimary = Palette.white,
    secondary = Palette.secondary,
    onSecondary = Palette.white,
    background = Palette.white,
    onBackground = Palette.textDark,
    surface = Palette.white,
    onSurface = Palette.textDark,
    surfaceVariant = Palette.surfaceVariant,
    onSurfaceVariant = Palette.textGray,
    error = Palette.error,
    onError = Palette.white,
    outline = Palette.outline,
    outlineVariant = Palette.divider,
)

/**
 * The dark scheme reuses digitDark for surfaceVariant, and outline and outlineVariant share
 * dividerDark, so the two outline roles look the same here.
 */
val ZendaZaDarkColorScheme: ColorScheme = darkColorScheme(
    primary = Palette.primaryDark,
    onPrimary = Palette.white,
    secondary = Palette.secondary,
    onSecondary = Palette.white,
    background = Palette.backgroundDark,
    onBackground = Palette.textOnDark,
    surface = Palette.backgroundDark,
    onSurface = Palette.textOnDark,
    surfaceVariant = Palette.digitDark,
    onSurfaceVariant = Palette.textGrayDark,
    error = Palette.errorDark,
    onError = Palette.white,
    outline = Palette.dividerDark,
    outlineVariant = Palette.dividerDark,
)

/**
 * Arguments are positional, so their order must match the BrandColors constructor. Palette.primary
 * fills two slots and strokeShadow fills two.
 */
val LightBrandColors: BrandColors = BrandColors(
    Palette.success,
    Palette.online,
    Palette.busy,
    Palette.missedCall,
    Palette.link,
    Palette.primary,
    Palette.strokeShadow,
    Palette.secondary,
    Palette.primary,
    Palette.focusBorder,
    Palette.strokeShadow,
    Palette.detailBackground,
)

/**
 * This set differs from the light one only in the first, seventh, eleventh and twelfth slots.
 */
val DarkBrandColors: BrandColors = BrandColors(
    Palette.successDark,
    Palette.online,
    Palette.busy,
    Palette.missedCall,
    Palette.link,
    Palette.primary,
    Palette.chatOtherDark,
    Palette.secondary,
    Palette.primary,
    Palette.focusBorder,
    Palette.digitDark,
    Palette.digitDark,
)

// Top-to-bottom stops of the brand aqua gradient.
private val BrandStops: List<Color> = listOf(
    Palette.gradientTop,
    Palette.gradientMiddle,
    Palette.gradientBottom,
)

/**
 * Four positional brushes: the three stops along the default linear axis, the same stops reversed,
 * the top two stops only, and the three stops vertically.
 */
val ZendaZaGradients: BrandGradients = BrandGradients(
    Brush.linearGradient(BrandStops),
    Brush.linearGradient(BrandStops.reversed()),
    Brush.linearGradient(listOf(Palette.gradientTop, Palette.gradientMiddle)),
    Brush.verticalGradient(BrandStops),
)

/**
 * Composables read this default wherever no provider is set. A new provided value recomposes the
 * whole provided subtree.
 */
val LocalBrandColors: ProvidableCompositionLocal<BrandColors> = staticCompositionLocalOf { LightBrandColors }

val LocalBrandGradients: ProvidableCompositionLocal<BrandGradients> = staticCompositionLocalOf { ZendaZaGradients }
