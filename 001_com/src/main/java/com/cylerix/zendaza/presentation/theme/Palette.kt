package com.cylerix.zendaza.presentation.theme

import androidx.compose.ui.graphics.Color

/**
 * Hand-picked palette. Light tones are the defaults; dark variants are
 * used when the dark theme is active.
 */
object Palette {

    // ── Brand scale ──────────────────────────────────────────────────────
    val Primary = Color(0xFF0A9EF2)
    val PrimaryLight = Color(0xFF05BFFF)
    val Secondary = Color(0xFF203054)

    // ── Neutral scales (light) ───────────────────────────────────────────
    val White = Color(0xFFFFFFFF)
    val SurfaceVariant = Color(0xFFF8F8F8)
    val StrokeShadow = Color(0xFFEAF4F8)
    val DetailBackground = Color(0xFFFDFEFF)
    val DetailShadow = Color(0xFFF0F2F3)
    val TextDark = Color(0xFF31393C)
    val TextGray = Color(0xFF4F6D7A)
    val Hint = Color(0xFFA0B5BE)
    val Outline = Color(0xFFD0D8DC)

    // ── Media overlays ───────────────────────────────────────────────────
    val PreviewBackdrop = Color(0xFF000000).copy(alpha = 0.92f)
    /**
     * Opacity here comes from copy(alpha = ...): 0.45f, 0.55f and 0.35f equal about 0x73, 0x8C and
     * 0x59 as an alpha byte, the last matching ImageFailedScrim.
     */
    val MediaChip = Color(0xFF000000).copy(alpha = 0.45f)
    val MediaOverlay = Color(0xFF000000).copy(alpha = 0.55f)
    val OnMediaDisabled = Color(0xFFFFFFFF).copy(alpha = 0.35f)

    val FocusBorder = Color(0xFF70A0FF)
    val Divider = Color(0xFFE7EDF7)

    // ── Semantic ─────────────────────────────────────────────────────────
    val Error = Color(0xFFFF291C)
    val Success = Color(0xFF0F8905)

    // ── Semantic extras ──────────────────────────────────────────────────
    val CallPillGreen = Color(0xFF0E7405)
    val Online = Color(0xFF2DE466)
    val Busy = Color(0xFFFFC23C)
    val MissedCall = Color(0xFFF05144)
    val Link = Color(0xFF006BE0)

    // ── Chat bubbles ─────────────────────────────────────────────────────
    val ChatOwn = Color(0xFFEEF6FB)
    val ChatOther = Color(0xFFEFEDF5)
    val VideoPlaceholder = Color(0xFF1A1A22)

    // ── Video surfaces ───────────────────────────────────────────────────
    val VideoCallBackground = Color(0xFF101018)
    val VideoPlayerBackground = Color(0xFF000000)
    /**
     * Same RGB as TextDark with alpha byte 0x80 (128/255, about 50%), so the dim keeps the text
     * tone instead of plain black.
     */
    val IncomingVideoDim = Color(0x8031393C)
    val VideoControlsScrim = Color(0x80000000)

    // ── Shimmer / skeleton ───────────────────────────────────────────────
    val ShimmerBase = Color(0x1FFFFFFF)
    /**
     * White at alpha byte 0x38 (about 22%), brighter than ShimmerBase at 0x1F (about 12%).
     */
    val ShimmerHighlight = Color(0x38FFFFFF)

    // ── Image failure overlay ────────────────────────────────────────────
    val ImageFailedScrim = Color(0x59000000)

    // ── Gradient scale ───────────────────────────────────────────────────
    val GradientTop = Color(0xFF449FFA)
    val GradientMiddle = Color(0xFF0B4DAB)
    val GradientBottom = Color(0xFF0A2B72)

    // ── Glass morphism ───────────────────────────────────────────────────
    val GlassFill = Color(0x1CFFFFFF)
    /**
     * White at alpha 0x1A (about 10%), just under GlassFill's 0x1C (about 11%).
     */
    val GlassBorder = Color(0x1AFFFFFF)

    // ── Dark theme counterparts ──────────────────────────────────────────
    val PrimaryDark = Color(0xFF47A0FF)
    val BackgroundDark = Color(0xFF2B2B35)
    val TextOnDark = Color(0xFFEDEDFB)
    val TextGrayDark = Color(0xFFB0B0BB)
    val TabTrackDark = Color(0xFF30303A)
    val DigitDark = Color(0xFF272732)
    val DividerDark = Color(0xFF494955)
    val ChatOtherDark = Color(0xFF39353B)
    val SuccessDark = Color(0xFF50BA47)
    val ErrorDark = Color(0xFFFD554B)
}
