/*
 * Draws a pill-shaped bar pinned to the top center of an enclosing Box. The bar holds a previous
 * arrow, a "current / total" counter and a next arrow. The caller owns the position and passes it
 * as a one-based index. These controls only report taps through onPrevious and onNext and never
 * change the index themselves. Both arrows reuse one downward chevron drawable, rotated to point
 * sideways, and each arrow disables itself at its end of the range.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_next_image
import zendaza.shared.generated.resources.action_previous_image
import zendaza.shared.generated.resources.chevron_down

/**
 * Compose rotates clockwise for positive degrees, so a downward chevron turned 90 points left and
 * one turned -90 points right.
 */
private const val PreviousRotation = 90f
private const val NextRotation = -90f

/** Floating gallery controls for previous image, position, and next image. */
@Composable
fun BoxScope.ImagePreviewControls(
    current: Int,
    total: Int,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
) {
    // The padding comes before the clip and background, so the spacing sits outside the pill.
    // statusBarsPadding keeps the bar below the system status bar.
    Row(
        modifier = Modifier
            .align(Alignment.TopCenter)
            .statusBarsPadding()
            .padding(Dimens.spaceM)
            .clip(CircleShape)
            .background(Palette.mediaChip)
            .border(Dimens.borderWidth, Palette.outline, CircleShape),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PreviewArrow(
            label = stringResource(Res.string.action_previous_image),
            rotation = PreviousRotation,
            enabled = current > 1,
            onClick = onPrevious,
        )
        Text(
            text = "$current / $total",
            color = Palette.white,
            style = MaterialTheme.typography.labelLarge,
        )
        // At 5 of 5 this arrow is disabled, and with 0 of 0 both arrows are disabled.
        PreviewArrow(
            label = stringResource(Res.string.action_next_image),
            rotation = NextRotation,
            enabled = current < total,
            onClick = onNext,
        )
    }
}

/**
 * The Box holds the click handling and the spoken label, so the inner Icon passes a null
 * contentDescription and is not announced twice.
 */
@Composable
private fun PreviewArrow(label: String, rotation: Float, enabled: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(Dimens.Size.touchTarget)
            .clip(CircleShape)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(Res.drawable.chevron_down),
            contentDescription = null,
            modifier = Modifier.size(Dimens.Size.iconSmall).rotate(rotation),
            tint = if (enabled) Palette.white else Palette.onMediaDisabled,
        )
    }
}
