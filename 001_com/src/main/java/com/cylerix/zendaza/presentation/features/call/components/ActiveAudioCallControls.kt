/*
 * Renders the controls for an active audio call as a stateless composable: two rows of three
 * buttons, then a separate hangup button. All state comes in as parameters, such as the foreground
 * call's mute and hold flags, the current audio device and the merge and transfer flags. Every tap
 * is reported through a callback, so the caller owns the call state and the buttons follow it on
 * recomposition. Transfer availability is combined here, so an ongoing transfer disables the
 * transfer control and withholds attended completion.
 */
package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.TransferMode
import com.cylerix.zendaza.presentation.components.CallControlButton
import com.cylerix.zendaza.presentation.components.RoundActionButton
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette

import org.jetbrains.compose.resources.stringResource

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_add_call
import zendaza.shared.generated.resources.action_hangup
import zendaza.shared.generated.resources.action_hold
import zendaza.shared.generated.resources.action_keypad
import zendaza.shared.generated.resources.action_merge
import zendaza.shared.generated.resources.action_mute
import zendaza.shared.generated.resources.call_group
import zendaza.shared.generated.resources.call_hangup
import zendaza.shared.generated.resources.call_hold
import zendaza.shared.generated.resources.call_keypad
import zendaza.shared.generated.resources.call_merge
import zendaza.shared.generated.resources.call_microphone
import zendaza.shared.generated.resources.call_microphone_off

/**
 * The transferOpenRequests count is not read here and goes straight to the transfer control as
 * openRequests.
 */
@Composable
fun ActiveAudioCallControls(
    foreground: Call,
    audioDevice: AudioDevice,
    canMerge: Boolean,
    canCompleteAttended: Boolean,
    canStartTransfer: Boolean,
    transferInProgress: Boolean,
    transferOpenRequests: Int,
    onToggleMute: () -> Unit,
    onOpenKeypad: () -> Unit,
    onSelectAudioDevice: (AudioDevice) -> Unit,
    onTransfer: (destination: String, mode: TransferMode) -> Unit,
    onLocalTone: (String) -> Unit,
    onCompleteAttendedTransfer: () -> Unit,
    onToggleHold: () -> Unit,
    onMerge: () -> Unit,
    onOpenAddCall: () -> Unit,
    onHangup: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Dimens.spaceL),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Both rows use the same horizontal inset and SpaceBetween arrangement, so their first and
        // last buttons sit at the same edges.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = callButtonRowInset),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // The isMuted flag drives selected, toggled and the icon together; when the call is
            // muted the microphone-off icon is shown.
            CallControlButton(
                label = stringResource(Res.string.action_mute),
                selected = foreground.isMuted,
                onClick = onToggleMute,
                icon = if (foreground.isMuted) Res.drawable.call_microphone_off else Res.drawable.call_microphone,
                toggled = foreground.isMuted,
            )
            CallControlButton(
                label = stringResource(Res.string.action_keypad),
                selected = false,
                onClick = onOpenKeypad,
                icon = Res.drawable.call_keypad,
            )
            // Only the current device and the selection callback are passed; applying a chosen
            // device is left to the caller.
            AudioDeviceButton(audioDevice, onSelectAudioDevice)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = callButtonRowInset),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Attended completion needs both flags: canCompleteAttended true with
            // transferInProgress true passes false. canStartTransfer is passed unchanged, and the
            // in-progress state reaches the control only through enabled.
            TransferControl(
                onTransfer = onTransfer,
                onLocalTone = onLocalTone,
                canCompleteAttended = canCompleteAttended && !transferInProgress,
                canStartTransfer = canStartTransfer,
                onCompleteAttended = onCompleteAttendedTransfer,
                openRequests = transferOpenRequests,
                enabled = !transferInProgress,
            )
            // The isOnHold flag drives selected and toggled but not the icon, which stays the same
            // in both states.
            CallControlButton(
                label = stringResource(Res.string.action_hold),
                selected = foreground.isOnHold,
                onClick = onToggleHold,
                icon = Res.drawable.call_hold,
                toggled = foreground.isOnHold,
            )
            // Exactly one of Merge or Add call fills the third slot, so this row always holds
            // three buttons and keeps its spacing.
            if (canMerge) {
                CallControlButton(
                    label = stringResource(Res.string.action_merge),
                    selected = false,
                    onClick = onMerge,
                    icon = Res.drawable.call_merge,
                )
            } else {
                CallControlButton(
                    label = stringResource(Res.string.action_add_call),
                    selected = false,
                    onClick = onOpenAddCall,
                    icon = Res.drawable.call_group,
                )
            }
        }
        // The Column also places spaceL on each side of this spacer, so the gap above hangup is
        // spaceL plus spaceXl plus spaceL.
        Spacer(modifier = Modifier.height(Dimens.spaceXl))
        // Hangup calls onHangup directly with no confirmation step; the error color sets it apart
        // from the other controls.
        RoundActionButton(
            label = stringResource(Res.string.action_hangup),
            background = MaterialTheme.colorScheme.error,
            contentColor = Palette.white,
            onClick = onHangup,
            icon = Res.drawable.call_hangup,
        )
    }
}
