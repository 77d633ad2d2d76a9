/*
 * Renders an in-call digit entry screen as a single composable. Keyboard shortcuts attached to the
 * root column and taps on the dialpad both append to one locally remembered string and forward
 * each digit to the caller. That keeps the readout and the callback fed by either input path.
 * Backspace trims only the readout, and Cancel goes to the same handler as the Hide label. The
 * bottom row overlays the hang-up button and the Hide text in one Box.
 */
package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.presentation.components.Dialpad
import com.cylerix.zendaza.presentation.components.RoundActionButton
import com.cylerix.zendaza.presentation.components.numberEntryKeyboardShortcuts
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_hangup
import zendaza.shared.generated.resources.action_hide
import zendaza.shared.generated.resources.call_hangup

/**
 * On-call DTMF keypad: a readout of the typed digits above the dialpad,
 * with the hang-up control docked center and "Hide" on its right.
 *
 * Digits (from the dialpad or the keyboard) are passed to [onDigit]
 * while the readout accumulates locally for show.
 */
@Composable
fun KeypadMode(
    onDigit: (String) -> Unit,
    onHangup: () -> Unit,
    onHide: () -> Unit,
) {
    // Plain remember, not rememberSaveable, so the readout is reset whenever this screen leaves
    // composition. Example: typing 1, 2, then backspace shows "1", while the caller has already
    // received "1" and "2".
    var entered by remember { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .safeContentPadding()
            .numberEntryKeyboardShortcuts(
                active = true,
                onDigit = { d ->
                    entered += d
                    onDigit(d)
                },
                onBackspace = { entered = entered.dropLast(1) },
                // Enter has no effect on this screen.
                onCommit = {},
                onCancel = onHide,
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Spacers bracket the readout so it sits roughly centered between the screen top and
        // the dialpad.
        Spacer(Modifier.weight(1f))

        // One line at most, so long input cannot grow taller and push the dialpad down.
        Text(
            text = entered,
            modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.spaceL),
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            maxLines = 1,
            minLines = 1,
            style = MaterialTheme.typography.headlineSmall,
        )

        Spacer(Modifier.height(Dimens.spaceM))
        // This lambda repeats the keyboard handler on purpose, and the two must change together or
        // the readout and the forwarded digits drift apart.
        Dialpad(
            onDigit = { d ->
                entered += d
                onDigit(d)
            },
            modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.spaceXl),
        )

        // Together with the first weighted spacer, this one shares the free height equally, so the
        // button row is pushed to the bottom.
        Spacer(Modifier.weight(1f))
        // Hang-up centered in the row, "Hide" at its end.
        Box(Modifier.fillMaxWidth().padding(horizontal = callButtonRowInset)) {
            // Box alignment keeps the hang-up button at the exact center no matter how wide the
            // Hide label is.
            RoundActionButton(
                label = stringResource(Res.string.action_hangup),
                background = MaterialTheme.colorScheme.error,
                contentColor = Palette.white,
                onClick = onHangup,
                modifier = Modifier.align(Alignment.Center),
                icon = Res.drawable.call_hangup,
            )
            // The 48 dp minimum gives the short label a usable touch target. The clip comes before
            // clickable so the ripple stays inside the rounded corners.
            Text(
                text = stringResource(Res.string.action_hide),
                color = Palette.hint,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .sizeIn(minWidth = 48.dp, minHeight = 48.dp)
                    .clip(RoundedCornerShape(Dimens.Corner.medium))
                    .clickable(role = Role.Button, onClick = onHide),
            )
        }
        // Bottom gap below the button row, added on top of the safe content padding.
        Spacer(Modifier.height(Dimens.spaceXl))
    }
}
