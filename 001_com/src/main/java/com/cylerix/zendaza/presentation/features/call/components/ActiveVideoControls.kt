/*
 * Draws the bottom control panel of an active video call as a stateless composable: what it shows
 * comes from the Call and AudioDevice arguments plus an elapsed-seconds value, and each tap is
 * passed up through a callback. The column stacks a drag handle, a title row and a row of five
 * controls. It keeps no mute or video flags of its own, so after a callback such as onToggleMute
 * the caller must supply an updated Call before any icon or highlight changes.
 */
package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.presentation.components.RoundActionButton
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette
import com.cylerix.zendaza.presentation.util.formatCallTimer
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_camera_flip
import zendaza.shared.generated.resources.action_hangup
import zendaza.shared.generated.resources.action_mute
import zendaza.shared.generated.resources.action_video
import zendaza.shared.generated.resources.call_camera_flip
import zendaza.shared.generated.resources.call_hangup
import zendaza.shared.generated.resources.call_microphone
import zendaza.shared.generated.resources.call_microphone_off
import zendaza.shared.generated.resources.call_video_off
import zendaza.shared.generated.resources.call_video_outline

/**
 * The video-call bottom bar.
 *
 * Shows the remote party and the call timer above the mute, video, audio-device,
 * flip-camera and hang-up buttons.
 */
@Composable
fun ActiveVideoControls(
    call: Call,
    audioDevice: AudioDevice,
    onToggleMute: () -> Unit,
    onToggleVideo: () -> Unit,
    onSwitchCamera: () -> Unit,
    onSelectAudioDevice: (AudioDevice) -> Unit,
    onHangup: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This value feeds only the timer text in the title row; the rest of the bar reads the call
    // fields directly.
    val elapsedSeconds = rememberElapsedSeconds(call)
    // The scrim is applied before navigationBarsPadding, so the dark background reaches under the
    // system navigation bar while the content stays inset above it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Palette.videoControlsScrim)
            .navigationBarsPadding()
            .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceL),
        verticalArrangement = Arrangement.spacedBy(Dimens.spaceM),
        horizontalAlignment = Alignment.Start,
    ) {
        // Drag handle.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(width = 36.dp, height = 4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(Palette.white.copy(alpha = 0.4f)),
        )
        // SpaceBetween pushes the name to the start and the timer to the end, and Top alignment
        // keeps both lined up at the top if one is taller than the other.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Contact name, falling back to the remote number, with the call timer beside it.
            val title = call.displayName ?: call.remoteNumber
            Text(
                text = title,
                color = Palette.white,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            // formatCallTimer turns the seconds count into text, and the strokeShadow colour sets
            // it apart from the white name.
            Text(
                text = formatCallTimer(elapsedSeconds),
                color = Palette.strokeShadow,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // SpaceBetween spreads the five controls across the full width in a fixed order: mute,
        // video, audio device, camera flip, hang up.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon, selected and toggled all follow isMuted, so a muted call shows the
            // crossed-out microphone with the button highlighted; the tap only calls onToggleMute.
            VideoControlButton(
                label = stringResource(Res.string.action_mute),
                selected = call.isMuted,
                onClick = onToggleMute,
                icon = if (call.isMuted) Res.drawable.call_microphone_off
                    else Res.drawable.call_microphone,
                toggled = call.isMuted,
            )
            // selected is the inverse of hasLocalVideo, while toggled follows it directly: with
            // hasLocalVideo false the button shows call_video_off, with selected true and toggled
            // false.
            VideoControlButton(
                label = stringResource(Res.string.action_video),
                selected = !call.hasLocalVideo,
                onClick = onToggleVideo,
                icon = if (call.hasLocalVideo) Res.drawable.call_video_outline
                    else Res.drawable.call_video_off,
                toggled = call.hasLocalVideo,
            )
            // Shows the current device and reports the user's pick through onSelectAudioDevice;
            // onVideo = true and the shared videoControlButton size make it match the neighbouring
            // controls.
            AudioDeviceButton(
                currentDevice = audioDevice,
                onSelect = onSelectAudioDevice,
                onVideo = true,
                size = Dimens.Size.videoControlButton,
            )
            // The camera facing is not among the arguments, so this button is never shown as
            // selected and each tap just forwards onSwitchCamera.
            VideoControlButton(
                label = stringResource(Res.string.action_camera_flip),
                selected = false,
                onClick = onSwitchCamera,
                icon = Res.drawable.call_camera_flip,
            )
            // The theme's error colour marks hang-up apart from the other controls, and the shared
            // size keeps the row even.
            RoundActionButton(
                label = stringResource(Res.string.action_hangup),
                background = MaterialTheme.colorScheme.error,
                contentColor = Palette.white,
                onClick = onHangup,
                icon = Res.drawable.call_hangup,
                size = Dimens.Size.videoControlButton,
            )
        }
    }
}
