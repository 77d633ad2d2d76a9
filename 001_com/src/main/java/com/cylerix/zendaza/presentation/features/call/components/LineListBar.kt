package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallState
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandColors
import com.cylerix.zendaza.presentation.theme.Palette

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.call_answer
import zendaza.shared.generated.resources.line_incoming
import zendaza.shared.generated.resources.line_on_hold

/** Rotation amplitude in degrees for the shaking incoming-call indicator. */
private const val SHAKE_DEGREES = 14f

/** Duration of one swing of the shaking indicator, in milliseconds. */
private const val SHAKE_PERIOD_MILLIS = 180

/**
 * The vertical stack of call lines. Each row represents one line (call leg) and is tappable to
 * select it; the selected row is outlined.
 *
 * Every line also shows a state marker:
 *  - an **incoming** call gets an "Incoming" label plus a shaking answer-arrow badge,
 *  - a call on **hold** (held by us, or placed on hold by the **remote** party — see
 *    [Call.isRemotelyHeld]) gets an "On hold" label and no accent border,
 *  - every other line shows a steady accent-colored dot.
 *
 * [highlightedIndex] marks an additional row to outline; `-1` highlights none.
 */
@Composable
fun LineListBar(
    calls: List<Call>,
    selectedCallId: Long?,
    onSelectLine: (Long) -> Unit,
    modifier: Modifier = Modifier,
    highlightedIndex: Int = -1,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.spaceL),
        verticalArrangement = Arrangement.spacedBy(Dimens.spaceXs),
        horizontalAlignment = Alignment.Start,
    ) {
        calls.forEachIndexed { index, call ->
            LineRow(
                call = call,
                selected = call.id == selectedCallId,
                highlighted = index == highlightedIndex,
                onClick = { onSelectLine(call.id) },
            )
        }
    }
}

@Composable
private fun LineRow(
    call: Call,
    selected: Boolean,
    highlighted: Boolean,
    onClick: () -> Unit,
) {
    // The label falls back to the remote number only when displayName is null.
    val label = call.displayName ?: call.remoteNumber
    val isIncoming = call.state == CallState.Incoming
    // Local hold and remote hold are treated alike: either one dims the row, drops the accent
    // frame and shows the "On hold" label.
    val isOnHold = call.isOnHold || call.isRemotelyHeld
    val accent = LocalBrandColors.current.callActive
    val modifier =
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Dimens.Corner.large))
            .background(
                if (isOnHold) {
                    // Held lines use the plainer surface color, while every other line uses
                    // surfaceVariant.
                    MaterialTheme.colorScheme.surface
                } else {
                    MaterialTheme.colorScheme.surfaceVariant
                },
            )
            .then(
                // Held lines get no accent frame, so a backgrounded call doesn't read as the
                // active one.
                if (isOnHold) {
                    Modifier
                } else {
                    Modifier.border(
                        1.dp,
                        accent,
                        RoundedCornerShape(Dimens.Corner.large),
                    )
                },
            )
            .then(
                // Selection outline, drawn for the selected row and for the highlighted row.
                if (selected || highlighted) {
                    // This outline comes after the accent frame, so on an active line the 2 dp
                    // primary border is drawn over the 1 dp accent border.
                    Modifier.border(
                        2.dp,
                        MaterialTheme.colorScheme.primary,
                        RoundedCornerShape(Dimens.Corner.large),
                    )
                } else {
                    Modifier
                },
            )
            // whole row is the tap + semantics target, not just the label text
            .selectable(selected = selected, role = Role.RadioButton, onClick = onClick)
            .padding(horizontal = Dimens.spaceM, vertical = Dimens.spaceS)

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        LineAvatar(label)
        Spacer(Modifier.width(Dimens.spaceM))
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyLarge,
        )
        // Incoming is checked before hold, so a line that is both incoming and held shows only the
        // incoming marker. Exactly one marker is drawn per row.
        if (isIncoming) {
            Text(
                text = stringResource(Res.string.line_incoming),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
            Spacer(Modifier.width(Dimens.spaceS))
            ShakingAnswerBadge()
        } else if (isOnHold) {
            Text(
                text = stringResource(Res.string.line_on_hold),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
        } else {
            Box(
                modifier =
                    Modifier
                        .size(10.dp)
                        .clip(CircleShape)
                        .background(accent),
            )
        }
    }
}

/** Incoming-call badge with a continuous side-to-side shake on the answer arrow. */
@Composable
private fun ShakingAnswerBadge() {
    val transition = rememberInfiniteTransition()
    // The badge swings from -14° to +14° in 180 ms, then reverses. One full back-and-forth is 360
    // ms over a 28° sweep. Linear easing keeps the speed even, with no pause at the ends.
    val shakeRotation by
        transition.animateFloat(
            initialValue = -SHAKE_DEGREES,
            targetValue = SHAKE_DEGREES,
            animationSpec =
                infiniteRepeatable(
                    animation = tween(durationMillis = SHAKE_PERIOD_MILLIS, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse,
                ),
        )
    Box(
        modifier =
            Modifier
                .size(Dimens.Size.avatarBadge)
                .clip(CircleShape)
                .background(LocalBrandColors.current.callActive),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(Res.drawable.call_answer),
            contentDescription = stringResource(Res.string.line_incoming),
            modifier =
                Modifier
                    .size(Dimens.Size.iconMedium)
                    .graphicsLayer(rotationZ = shakeRotation),
            tint = Palette.white,
        )
    }
}

@Composable
private fun LineAvatar(label: String) {
    // Takes the first letter or digit and uppercases it, skipping signs and punctuation. For
    // example, "+1 555" gives "1" and "(bob)" gives "B". A label with no letter or digit gives
    // "#".
    val glyph = label.firstOrNull { it.isLetterOrDigit() }?.uppercaseChar()?.toString() ?: "#"
    Box(
        modifier =
            Modifier
                .size(Dimens.Size.avatarBadge)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primaryContainer),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = glyph,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
