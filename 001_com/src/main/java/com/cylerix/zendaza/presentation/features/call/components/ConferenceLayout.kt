/*
 * Draws the full-screen conference-call view and hands every user action back through the
 * callbacks it is given; the only state it owns is whether the keypad is showing. The timer value
 * comes from rememberElapsedSeconds on the foreground call, while the mute state is worked out
 * from all participants together and the hold state is read from the foreground call alone.
 * Participant pills, the two control rows and the hang-up button all call the callbacks straight
 * away; nothing is stored or queued here.
 */
package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.TransferMode
import com.cylerix.zendaza.presentation.components.CallControlButton
import com.cylerix.zendaza.presentation.components.RoundActionButton
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette
import com.cylerix.zendaza.presentation.util.formatCallTimer
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_hangup
import zendaza.shared.generated.resources.action_hold
import zendaza.shared.generated.resources.action_keypad
import zendaza.shared.generated.resources.action_merge
import zendaza.shared.generated.resources.action_mute
import zendaza.shared.generated.resources.call_hangup
import zendaza.shared.generated.resources.call_hold
import zendaza.shared.generated.resources.call_keypad
import zendaza.shared.generated.resources.call_merge
import zendaza.shared.generated.resources.call_microphone
import zendaza.shared.generated.resources.call_microphone_off
import zendaza.shared.generated.resources.conference_you

/**
 * Conference-call mode:
 *  - a top-aligned vertical list ([ParticipantPill]s): "You" (hangs up the
 *    whole conference) above one pill per active leg (tap removes a participant),
 *  - a `MM:SS` timer just beneath the participant list,
 *  - two control rows: Mute | Keypad | Audio, Transfer | Hold | Merge,
 *  - a round hang-up button below the controls.
 */
@Composable
fun ConferenceLayout(
    foreground: Call,
    participants: List<Call>,
    canStartTransfer: Boolean,
    audioDevice: AudioDevice,
    onToggleMute: () -> Unit,
    onToggleHold: () -> Unit,
    onDtmf: (String) -> Unit,
    onLocalTone: (String) -> Unit,
    onRemoveParticipant: (callId: Long) -> Unit,
    onTransfer: (String, TransferMode) -> Unit,
    onSelectAudioDevice: (AudioDevice) -> Unit,
    onMerge: () -> Unit,
    onHangup: () -> Unit,
) {
    // Plain remember keeps the flag across recompositions only, so the keypad closes again
    // whenever this composable leaves the composition.
    var showKeypad by remember { mutableStateOf(false) }
    // Tied to the foreground call and shown below the participant list through formatCallTimer.
    val elapsed = rememberElapsedSeconds(foreground)
    // The isNotEmpty check matters because all() on an empty list returns true, which would show
    // Mute as on with nobody in the call. With two participants and one muted, the result is
    // false, so the button offers to mute.
    val allMuted = participants.isNotEmpty() && participants.all { it.isMuted }

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        // The keypad takes the place of the whole column instead of drawing on top of it. Its
        // onHide clears the flag to bring the controls back, and it is given onHangup so the call
        // can still be ended from there.
        if (showKeypad) {
            // In-call keypad.
            KeypadMode(onDigit = onDtmf, onHangup = onHangup, onHide = { showKeypad = false })
        } else {
        // safeContentPadding keeps the list, the timer and the buttons clear of system bars and
        // cutouts.
        Column(
            modifier = Modifier.fillMaxSize().safeContentPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Fixed top gap, so the list starts the same distance down whatever the screen height.
            Spacer(Modifier.height(Dimens.spaceXl))

            // Vertical participant list — "You" first, then each active leg. The
            // local user can't be removed.
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.spaceL),
                verticalArrangement = Arrangement.spacedBy(Dimens.spaceM),
                horizontalAlignment = Alignment.Start,
            ) {
                // Uses the same onHangup as the round button, so removing yourself ends the call
                // for everyone rather than dropping one leg.
                ParticipantPill(name = stringResource(Res.string.conference_you), onRemove = onHangup)
                // Pills follow the order of the participants list. A leg with no displayName shows
                // its remoteNumber. The leg's id is what gets passed to onRemoveParticipant.
                participants.forEach { participant ->
                    ParticipantPill(
                        name = participant.displayName ?: participant.remoteNumber,
                        onRemove = { onRemoveParticipant(participant.id) },
                    )
                }
            }

            Spacer(Modifier.height(Dimens.spaceM))

            // Call timer, just beneath the participant list.
            Text(
                text = formatCallTimer(elapsed),
                style = MaterialTheme.typography.bodyLarge,
                color = Palette.textGray,
            )

            // This weight and the 0.5 weight at the bottom share the spare height 2:1. For
            // example, 300dp of spare space puts 200dp above the controls and 100dp below the
            // hang-up button, so the controls sit low on the screen.
            Spacer(Modifier.weight(1f))

            // In-call controls — Mute | Keypad | Audio, Transfer | Hold | Merge.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(Dimens.spaceL),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Both rows use the same inset together with SpaceBetween, so the three buttons in
                // each row line up in columns across the two rows.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = callButtonRowInset),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Selected and toggled both follow allMuted, so a mix of muted and unmuted
                    // legs shows as not muted. onToggleMute takes no argument, so the caller
                    // decides what a tap means in that mixed case.
                    CallControlButton(
                        label = stringResource(Res.string.action_mute),
                        selected = allMuted,
                        onClick = onToggleMute,
                        icon = if (allMuted) Res.drawable.call_microphone_off else Res.drawable.call_microphone,
                        toggled = allMuted,
                    )
                    // Keypad (open in-call-keys overlay).
                    CallControlButton(
                        label = stringResource(Res.string.action_keypad),
                        selected = false,
                        onClick = { showKeypad = true },
                        icon = Res.drawable.call_keypad,
                    )
                    // Audio output selector.
                    AudioDeviceButton(
                        currentDevice = audioDevice,
                        onSelect = onSelectAudioDevice,
                    )
                }
                // Transfer is enabled only by canStartTransfer and gets onLocalTone for its own
                // feedback. Hold reflects only foreground.isOnHold, not the other legs. Merge is
                // always drawn as selected.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = callButtonRowInset),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Transfer.
                    TransferControl(
                        onTransfer = onTransfer,
                        onLocalTone = onLocalTone,
                        enabled = canStartTransfer,
                    )
                    // Hold (toggle).
                    CallControlButton(
                        label = stringResource(Res.string.action_hold),
                        selected = foreground.isOnHold,
                        onClick = onToggleHold,
                        icon = Res.drawable.call_hold,
                        toggled = foreground.isOnHold,
                    )
                    // Merge.
                    CallControlButton(
                        label = stringResource(Res.string.action_merge),
                        selected = true,
                        onClick = onMerge,
                        icon = Res.drawable.call_merge,
                    )
                }
            }

            // Fixed gap, so the hang-up button keeps its distance from the controls no matter how
            // the weighted spacers stretch.
            Spacer(Modifier.height(Dimens.spaceXl))

            // Hang up — ends the whole conference.
            RoundActionButton(
                label = stringResource(Res.string.action_hangup),
                background = MaterialTheme.colorScheme.error,
                contentColor = Palette.white,
                onClick = onHangup,
                icon = Res.drawable.call_hangup,
            )

            // Half the weight of the spacer above, so the leftover space below the hang-up button
            // is half the space above the controls.
            Spacer(Modifier.weight(0.5f))
        }
        }
    }
}
