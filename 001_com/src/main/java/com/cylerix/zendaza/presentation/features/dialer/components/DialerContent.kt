/*
 * Renders the dialer screen as one vertical column: the typed number, an add-contact link that
 * appears only once something is typed, a keypad that takes the remaining height, and a bottom row
 * of call controls. Every keypad and call-control press leaves as a DialerIntent passed to
 * onIntent: digit, audio call, video call, backspace or clear. The only other callback,
 * onAddContact, receives the current number. The only local state is the horizontal scroll of the
 * number text, which is re-pinned to its end whenever state.number changes. CallActionRow builds
 * the two-segment call pill and the backspace button, and CallPillHalf splits the pill evenly
 * through RowScope weights.
 */
package com.cylerix.zendaza.presentation.features.dialer.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.presentation.components.Dialpad
import com.cylerix.zendaza.presentation.features.dialer.DialerIntent
import com.cylerix.zendaza.presentation.features.dialer.DialerState
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandColors
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_backspace
import zendaza.shared.generated.resources.action_call
import zendaza.shared.generated.resources.action_video_call
import zendaza.shared.generated.resources.call_answer
import zendaza.shared.generated.resources.call_video
import zendaza.shared.generated.resources.dialer_add_contact
import zendaza.shared.generated.resources.dialer_backspace

/**
 * Number of keypad rows assumed when dividing the available height; the sizing below subtracts
 * DIALPAD_ROWS - 1 gaps of spaceM between rows.
 */
private const val DIALPAD_ROWS = 4

/**
 * The presentational dialer layout: the number display, the shared
 * [Dialpad] keypad and the voice/video call action bar. Driven by [state]
 * and feature [DialerIntent]s through [onIntent].
 *
 * [onAddContact] is invoked with the current dialer text when the user taps
 * the add-contact action under the number display.
 */
@Composable
fun DialerContent(
    state: DialerState,
    onIntent: (DialerIntent) -> Unit,
    onAddContact: (String) -> Unit = {},
) {
    // Remembered across recompositions so the effect below can move the same scroll position; the
    // Text further down reads it through horizontalScroll.
    val numberScroll = rememberScrollState()

    Column(
        modifier = Modifier.fillMaxSize().padding(Dimens.spaceL),
        verticalArrangement =
            Arrangement.spacedBy(
                space = Dimens.spaceM,
                alignment = Alignment.CenterVertically,
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Keep the freshly-typed digits in view when the number overflows the
        // width: pin the newest end so the user sees what they just dialed.
        LaunchedEffect(state.number) {
            // scrollTo suspends, which is why it runs inside LaunchedEffect; keying on
            // state.number reruns it after every edit, including backspace and clear. When the
            // text fits, maxValue is 0, so short numbers stay centered.
            numberScroll.scrollTo(numberScroll.maxValue)
        }
        Text(
            text = state.number,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .horizontalScroll(numberScroll),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            softWrap = false,
            maxLines = 1,
            style = MaterialTheme.typography.displaySmall,
        )
        // isNotBlank hides the link for empty or whitespace-only text, so this button never passes
        // a blank string to onAddContact.
        if (state.number.isNotBlank()) {
            Text(
                text = stringResource(Res.string.dialer_add_contact),
                modifier =
                    Modifier
                        .clip(RoundedCornerShape(Dimens.Corner.medium))
                        .clickable(role = Role.Button) { onAddContact(state.number) }
                        .padding(horizontal = Dimens.spaceM, vertical = Dimens.spaceS),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // weight(1f) gives this box all the height left after the number, the link and the call
        // row. BoxWithConstraints exposes that remainder as maxHeight for the sizing below.
        BoxWithConstraints(
            modifier = Modifier.weight(1f).fillMaxWidth(),
        ) {
            // Scale buttons to fill the space between the number and the call
            // row, but clamp them between the regular and large button sizes.
            val perRow = (maxHeight - Dimens.spaceM * (DIALPAD_ROWS - 1)) / DIALPAD_ROWS
            // Example with assumed values: a maxHeight of 400.dp and a spaceM of 16.dp give perRow
            // = (400 - 48) / 4 = 88.dp, which is then clamped into the range. coerceIn throws if
            // dialpadButton is larger than dialpadButtonLarge, so those two sizes must stay
            // ordered.
            val buttonSize = perRow.coerceIn(Dimens.Size.dialpadButton, Dimens.Size.dialpadButtonLarge)
            // Each digit the keypad reports becomes a DigitPressed intent; the keypad is centered
            // in the box, so any clamped-off height is left as equal space above and below it.
            Dialpad(
                onDigit = { onIntent(DialerIntent.DigitPressed(it)) },
                modifier = Modifier.align(Alignment.Center),
                buttonSize = buttonSize,
            )
        }
        // Maps the row's four gestures onto intents. Backspace and clear share one button, tap
        // versus long press.
        CallActionRow(
            onAudio = { onIntent(DialerIntent.AudioCall) },
            onVideo = { onIntent(DialerIntent.VideoCall) },
            onBackspace = { onIntent(DialerIntent.Backspace) },
            onClear = { onIntent(DialerIntent.Clear) },
        )
    }
}

/**
 * Bottom control row; it holds no state and only forwards clicks to the lambdas it is given.
 */
@Composable
private fun CallActionRow(
    onAudio: () -> Unit,
    onVideo: () -> Unit,
    onBackspace: () -> Unit,
    onClear: () -> Unit,
) {
    // A Box rather than a Row lets the pill stay centered on the full width while the backspace is
    // aligned separately to the end edge.
    Box(modifier = Modifier.fillMaxWidth()) {
        // The fixed-width pill is centered, with the backspace pinned to the
        // trailing edge. Audio is the leading (primary) segment.
        Row(
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .width(140.dp)
                    .height(Dimens.Size.dialpadButton)
                    .clip(RoundedCornerShape(percent = 50))
                    .background(Palette.callPillGreen),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Because both halves take weight(1f), they split whatever width the 140.dp pill has
            // left after the divider, so each half is an equal touch target.
            CallPillHalf(
                icon = Res.drawable.call_answer,
                contentDescription = stringResource(Res.string.action_call),
                onClick = onAudio,
            )
            // Thin translucent divider between the two segments; fillMaxHeight makes it span the
            // pill's dialpadButton height.
            Box(
                modifier =
                    Modifier
                        .width(Dimens.borderWidth)
                        .fillMaxHeight()
                        .background(Color.White.copy(alpha = 0.25f)),
            )
            CallPillHalf(
                icon = Res.drawable.call_video,
                contentDescription = stringResource(Res.string.action_video_call),
                onClick = onVideo,
            )
        }
        BackspaceButton(
            onTap = onBackspace,
            onLongPress = onClear,
            modifier = Modifier.align(Alignment.CenterEnd),
        )
    }
}

/** One half of the call pill: full-half hit target with a centered icon. */
@Composable
private fun RowScope.CallPillHalf(
    icon: DrawableResource,
    contentDescription: String,
    onClick: () -> Unit,
) {
    // clickable comes after weight and fillMaxHeight, so the whole half is the hit area. The
    // parent's rounded clip also bounds the press feedback at the pill's outer ends.
    Box(
        modifier =
            Modifier
                .weight(1f)
                .fillMaxHeight()
                .clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = contentDescription,
            modifier = Modifier.size(Dimens.Size.iconXLarge),
            tint = MaterialTheme.colorScheme.onPrimary,
        )
    }
}

@Composable
private fun BackspaceButton(
    onTap: () -> Unit,
    onLongPress: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clip(CircleShape) is applied before combinedClickable, so the press feedback is drawn inside
    // the circle rather than the square bounds. A tap calls onTap and a long press calls
    // onLongPress.
    Box(
        modifier =
            modifier
                .size(Dimens.Size.callControlButton)
                .clip(CircleShape)
                .background(LocalBrandColors.current.controlSurface)
                .combinedClickable(
                    role = Role.Button,
                    onClick = onTap,
                    onLongClick = onLongPress,
                ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(Res.drawable.dialer_backspace),
            contentDescription = stringResource(Res.string.action_backspace),
            // Fixed icon size; only the keypad scales with the available height.
            modifier = Modifier.size(Dimens.Size.icon),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
