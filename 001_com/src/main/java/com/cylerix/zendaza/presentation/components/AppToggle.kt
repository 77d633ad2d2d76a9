/*
 * Draws a pill switch whose outer box, at least 48dp each way, takes the toggle gesture and switch
 * semantics, while an inner track and a sliding thumb show the state. The caller owns the state:
 * colors and thumb offset come only from checked and enabled, and onCheckedChange must update
 * checked for the thumb to move.
 */
package com.cylerix.zendaza.presentation.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.presentation.theme.Palette

/**
 * With a 27dp track and a 19dp thumb, the thumb sits 4dp from the top and bottom, which matches
 * the inset.
 */
private val TrackWidth = 49.dp
private val TrackHeight = 27.dp
private val ThumbSize = 19.dp
private val ThumbInset = 4.dp
private val MinTouchTarget = 48.dp

/** Pill switch — 49x27dp track, 19dp thumb, 4dp inset. */
@Composable
fun AppToggle(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    accessibilityLabel: String? = null,
) {
    // Disabled branches come first, so a disabled switch is faded whether it is checked or not.
    val trackColor by animateColorAsState(
        when {
            !enabled && checked -> MaterialTheme.colorScheme.primary.copy(alpha = 0.45f)
            !enabled -> Palette.strokeShadow.copy(alpha = 0.55f)
            checked -> MaterialTheme.colorScheme.primary
            else -> Palette.strokeShadow
        }
    )
    // The thumb color is not animated, so it switches at once while the track color fades.
    val thumbColor = when {
        !enabled && checked -> Palette.white.copy(alpha = 0.7f)
        !enabled -> Palette.hint.copy(alpha = 0.6f)
        checked -> Palette.white
        else -> Palette.hint
    }
    // 49 - 19 - 2*4 = 22dp, so a checked thumb spans 26dp to 45dp and leaves the same 4dp gap on
    // the right.
    val travel = TrackWidth - ThumbSize - ThumbInset * 2
    val thumbOffset by animateDpAsState(if (checked) travel else 0.dp)

    // Clicks land on this outer box, so the touch area stays at least 48dp tall around the 27dp
    // track.
    Box(
        modifier = modifier
            .sizeIn(minWidth = MinTouchTarget, minHeight = MinTouchTarget)
            .clip(RoundedCornerShape(50))
            .toggleable(
                value = checked,
                enabled = enabled,
                role = Role.Switch,
                onValueChange = onCheckedChange,
            )
            .then(
                if (accessibilityLabel != null) {
                    Modifier.semantics { contentDescription = accessibilityLabel }
                } else {
                    // Without a label, this empty Modifier leaves the semantics set by toggleable
                    // unchanged.
                    Modifier
                }
            ),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .size(width = TrackWidth, height = TrackHeight)
                .clip(CircleShape)
                .background(trackColor)
        ) {
            // Padding comes before offset, so the animated offset moves the thumb from the 4dp
            // inset.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = ThumbInset)
                    .offset(x = thumbOffset)
                    .size(ThumbSize)
                    .clip(CircleShape)
                    .background(thumbColor)
            )
        }
    }
}
