/*
 * Lays out the answer and reject buttons for a ringing audio call at the start and end of a
 * full-width row. The row holds no state and only forwards taps to the callbacks its caller
 * supplies, so the parent decides what answering or declining does.
 */
package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cylerix.zendaza.presentation.components.RoundActionButton
import com.cylerix.zendaza.presentation.theme.LocalBrandColors
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_answer
import zendaza.shared.generated.resources.action_reject
import zendaza.shared.generated.resources.call_answer
import zendaza.shared.generated.resources.call_hangup

/** Accept / reject row for an incoming (ringing, not yet answered) audio call. */
@Composable
fun IncomingAudioCallActions(
    onAnswer: () -> Unit,
    onHangup: () -> Unit,
) {
    // With two children, SpaceBetween pushes them to opposite edges inside the horizontal inset.
    // Top alignment keeps the buttons' tops level if their heights differ.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = callButtonRowInset),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Answer uses the brand's active-call colour and white content, which sets it apart from
        // the error-coloured reject button.
        RoundActionButton(
            label = stringResource(Res.string.action_answer),
            background = LocalBrandColors.current.callActive,
            contentColor = Palette.white,
            onClick = onAnswer,
            icon = Res.drawable.call_answer,
        )
        // Reject is wired to onHangup, so declining a ringing call goes through the same callback
        // that ends a connected one.
        RoundActionButton(
            label = stringResource(Res.string.action_reject),
            background = MaterialTheme.colorScheme.error,
            contentColor = Palette.white,
            onClick = onHangup,
            icon = Res.drawable.call_hangup,
        )
    }
}
