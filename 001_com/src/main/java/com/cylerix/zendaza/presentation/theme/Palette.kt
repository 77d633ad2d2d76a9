package com.cylerix.zendaza.presentation.theme

import androidx.compose.ui.graphics.Color

/**
 * Hand-picked palette. Light tones are the defaults; dark variants are
 * used when the dark theme is active.
 */
object Palette {

    // ── Brand scale ──────────────────────────────────────────────────────
    val primary = Color(0xFF0A9EF2)
    val primaryLight = Color(0xFF05BFFF)
    val secondary = Color(0xFF203054)

    // ── Neutral scales (light) ───────────────────────────────────────────
    val white = Color(0xFFFFFFFF)
    val surfaceVariant = Color(0xFFF8F8F8)
    val strokeShadow = Color(0xFFEAF4F8)
    val detailBackground = Color(0xFFFDFEFF)
    val detailShadow = Color(0xFFF0F2F3)
    val textDark = Color(0xFF31393C)
    val textGray = Color(0xFF4F6D7A)
    val hint = Color(0xFFA0B5BE)
    val outline = Color(0xFFD0D8DC)

    // ── Media overlays ───────────────────────────────────────────────────
    val previewBackdrop = Color(0xFF000000).copy(alpha = 0.92f)
    /**
     * Opacity here comes from copy(alpha = ...): 0.45f, 0.55f and 0.35f equal about 0x73, 0x8C and
     * 0x59 as an alpha byte, the last matching imageFailedScrim.
     */
    val mediaChip = Color(0xFF000000).copy(alpha = 0.45f)
    val mediaOverlay = Color(0xFF000000).copy(alpha = 0.55f)
    val onMediaDisabled = Color(0xFFFFFFFF).copy(alpha = 0.35f)

    val focusBorder = Color(0xFF70A0FF)
    val divider = Color(0xFFE7EDF7)

    // ── Semantic ─────────────────────────────────────────────────────────
    val error = Color(0xFFFF291C)
    val success = Color(0xFF0F8905)

    // ── Semantic extras ──────────────────────────────────────────────────
    val callPillGreen = Color(0xFF0E7405)
    val online = Color(0xFF2DE466)
    val busy = Color(0xFFFFC23C)
    val missedCall = Color(0xFFF05144)
    val link = Color(0xFF006BE0)

    // ── Chat bubbles ─────────────────────────────────────────────────────
    val chatOwn = Color(0xFFEEF6FB)
    val chatOther = Color(0xFFEFEDF5)
    val videoPlaceholder = Color(0xFF1A1A22)

    // ── Video surfaces ───────────────────────────────────────────────────
    val videoCallBackground = Color(0xFF101018)
    val videoPlayerBackground = Color(0xFF000000)
    /**
     * Same RGB as textDark with alpha byte 0x80 (128/255, about 50%), so the dim keeps the text
     * tone instead of plain black.
     */
    val incomingVideoDim = Color(0x8031393C)
    val videoControlsScrim = Color(0x80000000)

    // ── Shimmer / skeleton ───────────────────────────────────────────────
    val shimmerBase = Color(0x1FFFFFFF)
    /**
     * white at alpha byte 0x38 (about 22%), brighter than shimmerBase at 0x1F (about 12%).
     */
    val shimmerHighlight = Color(0x38FFFFFF)

    // ── Image failure overlay ────────────────────────────────────────────
    val imageFailedScrim = Color(0x59000000)

    // ── Gradient scale ───────────────────────────────────────────────────
    val gradientTop = Color(0xFF449FFA)
    val gradientMiddle = Color(0xFF0B4DAB)
    val gradientBottom = Color(0xFF0A2B72)

    // ── Glass morphism ───────────────────────────────────────────────────
    val glassFill = Color(0x1CFFFFFF)
    /**
     * white at alpha 0x1A (about 10%), just under glassFill's 0x1C (about 11%).
     */
    val glassBorder = Color(0x1AFFFFFF)

    // ── Dark theme counterparts ──────────────────────────────────────────
    val primaryDark = Color(0xFF47A0FF)
    val backgroundDark = Color(0xFF2B2B35)
    val textOnDark = Color(0xFFEDEDFB)
    val textGrayDark = Color(0xFFB0B0BB)
    val tabTrackDark = Color(0xFF30303A)
    val digitDark = Color(0xFF272732)
    val dividerDark = Color(0xFF494955)
    val chatOtherDark = Color(0xFF39353B)
    val successDark = Color(0xFF50BA47)
    val errorDark = Color(0xFFFD554B)
}
