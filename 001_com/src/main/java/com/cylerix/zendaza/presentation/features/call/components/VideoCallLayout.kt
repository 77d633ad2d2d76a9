/*
 * Renders a video call screen as layers stacked in one full-screen Box, in paint order: the remote
 * video, then either the incoming-call overlay or the active-call layers, then a line switcher on
 * top. Call state picks the branch, and the call's hold and local-video flags decide which active
 * layers appear. Two pieces of state are shared across recompositions. controlsVisible is flipped
 * by taps on the background, and panelHeightPx is written by the controls panel's size callback
 * and read to pad the self preview. Every user action is passed through to the caller's lambdas,
 * and nothing here changes the call directly.
 */
package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallState
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette

/**
 * Full-screen layout for the VIDEO screen:
 * - a full-bleed remote video background,
 * - a self-preview thumbnail kept above the active controls,
 * - tap-to-hide active controls.
 */
@Composable
fun VideoCallLayout(
    call: Call,
    calls: List<Call>,
    audioDevice: AudioDevice,
    incomingCameraOn: Boolean,
    onAnswer: () -> Unit,
    onToggleIncomingCamera: () -> Unit,
    onToggleMute: () -> Unit,
    onToggleVideo: () -> Unit,
    onSwitchCamera: () -> Unit,
    onToggleHold: () -> Unit,
    onSelectLine: (Long) -> Unit,
    onSelectAudioDevice: (AudioDevice) -> Unit,
    onHangup: () -> Unit,
) {
    // This value drives both the tap handler and the choice between the incoming and active
    // branches below.
    val incoming = call.state == CallState.Incoming
    // Tap-to-hide controls (active state only).
    var controlsVisible by remember { mutableStateOf(true) }
    // Remembering the source and passing indication = null lets the background take taps without a
    // ripple on every toggle.
    val interaction = remember { MutableInteractionSource() }
    val density = LocalDensity.current
    // Measured height of the active controls panel, used to keep the
    // self preview clear of it.
    var panelHeightPx by remember { mutableStateOf(with(density) { 200.dp.roundToPx() }) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Palette.videoCallBackground)
            .clickable(
                interactionSource = interaction,
                indication = null,
            ) {
                // Taps are ignored while the call is incoming, so the answer overlay can never be
                // hidden.
                if (!incoming) {
                    controlsVisible = !controlsVisible
                }
            },
    ) {
        // This is drawn first, so every later child of the Box paints above the remote video.
        RemoteVideoArea(call, incoming)

        if (incoming) {
            IncomingVideoOverlay(
                call = call,
                cameraOn = incomingCameraOn,
                onAnswer = onAnswer,
                onToggleCamera = onToggleIncomingCamera,
                onHangup = onHangup,
            )
        } else {
            if (call.isOnHold) {
                HeldVideoOverlay(onResume = onToggleHold)
            }
            if (call.hasLocalVideo) {
                // Lift the self preview above the active button panel
                // so it never overlaps the controls.
                val panelHeight = with(density) { panelHeightPx.toDp() }
                SelfPreview(
                    call = call,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = Dimens.spaceL, bottom = panelHeight + Dimens.spaceM)
                        .size(
                            width = Dimens.Size.videoPreviewWidth,
                            height = Dimens.Size.videoPreviewHeight,
                        ),
                )
            }
            if (controlsVisible) {
                // Hiding the controls removes this panel from composition. Its onSizeChanged
                // reports the laid-out pixel height, and writing that into state recomposes the
                // self preview's padding.
                ActiveVideoControls(
                    call = call,
                    audioDevice = audioDevice,
                    onToggleMute = onToggleMute,
                    onToggleVideo = onToggleVideo,
                    onSwitchCamera = onSwitchCamera,
                    onSelectAudioDevice = onSelectAudioDevice,
                    onHangup = onHangup,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .onSizeChanged { panelHeightPx = it.height },
                )
            }
        }

        // Multi-line bar anchored at the top, clear of the system insets.
        if (calls.size >= 2) {
            // This is drawn last, so it stays above the video and controls. The current call's id
            // is passed as the selected line.
            LineListBar(
                calls = calls,
                selectedCallId = call.id,
                onSelectLine = onSelectLine,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .safeContentPadding()
                    .padding(top = Dimens.spaceM),
            )
        }
    }
}
