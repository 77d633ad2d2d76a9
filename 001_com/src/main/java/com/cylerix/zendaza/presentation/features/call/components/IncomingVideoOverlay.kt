/*
 * Draws the full-screen layer for a ringing video call as one centred column: caller name, a
 * status line, a camera toggle, then answer and reject buttons. The composable holds no state of
 * its own, so the caller owns cameraOn, and tapping the toggle only invokes onToggleCamera. The
 * icon changes only once the caller recomposes with the new value. Every button forwards straight
 * to one of the three hoisted callbacks.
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.presentation.components.RoundActionButton
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandColors
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_answer
import zendaza.shared.generated.resources.action_reject
import zendaza.shared.generated.resources.action_video
import zendaza.shared.generated.resources.call_hangup
import zendaza.shared.generated.resources.call_state_incoming_video
import zendaza.shared.generated.resources.call_video
import zendaza.shared.generated.resources.call_video_off
import zendaza.shared.generated.resources.call_video_outline

/**
 * Full-screen layer shown while a video call is ringing.
 *
 * Shows the caller name with an "incoming video call" line, a camera
 * toggle button, and a row with the answer and reject buttons.
 */
@Composable
fun IncomingVideoOverlay(
    call: Call,
    cameraOn: Boolean,
    onAnswer: () -> Unit,
    onToggleCamera: () -> Unit,
    onHangup: () -> Unit,
) {
    // safeContentPadding keeps the name and buttons clear of system bars and cutouts, since the
    // column fills the whole screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .safeContentPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The three weighted spacers split leftover height 1:3:1; with 500dp spare, that gives
        // 100dp above the name, 300dp before the toggle and 100dp below the buttons.
        Spacer(modifier = Modifier.weight(1f))
        // Caller identity, falling back to the remote number.
        Text(
            text = call.displayName ?: call.remoteNumber,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimens.spaceL),
            color = Palette.white,
            style = MaterialTheme.typography.headlineMedium.copy(
                fontWeight = FontWeight.Bold,
            ),
            textAlign = TextAlign.Center,
        )
        // A fixed small gap, so the name and status line stay together however the weighted space
        // grows.
        Spacer(modifier = Modifier.height(Dimens.spaceXs))
        // This text has no fillMaxWidth, so the column's horizontal alignment centres it instead
        // of textAlign.
        Text(
            text = stringResource(Res.string.call_state_incoming_video),
            color = Palette.strokeShadow,
            style = MaterialTheme.typography.bodyLarge,
        )
        // The largest weighted gap pushes the controls towards the lower part of the screen.
        Spacer(modifier = Modifier.weight(3f))
        // Camera toggle; the icon follows the current camera state.
        VideoControlButton(
            stringResource(Res.string.action_video),
            !cameraOn,
            onToggleCamera,
            if (cameraOn) Res.drawable.call_video_outline else Res.drawable.call_video_off,
            cameraOn,
        )
        // The camera state is passed twice to the toggle, once negated and once as-is.
        Spacer(modifier = Modifier.height(Dimens.spaceXl))
        // SpaceBetween pins answer to the left and reject to the right, inside the
        // callButtonRowInset margin on both sides.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = callButtonRowInset),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Answering uses the video icon on the brand callActive background rather than a theme
            // colour.
            RoundActionButton(
                label = stringResource(Res.string.action_answer),
                background = LocalBrandColors.current.callActive,
                contentColor = Palette.white,
                onClick = onAnswer,
                icon = Res.drawable.call_video,
            )
            // Rejecting a ringing call goes through onHangup, the same callback used to end a
            // call.
            RoundActionButton(
                label = stringResource(Res.string.action_reject),
                background = MaterialTheme.colorScheme.error,
                contentColor = Palette.white,
                onClick = onHangup,
                icon = Res.drawable.call_hangup,
            )
        }
        // Matches the top spacer's weight, so the content block keeps its spacing below as well as
        // above.
        Spacer(modifier = Modifier.weight(1f))
    }
}
