/*
 * Fills the video area with a dimming layer and centres an on-hold label above a round resume
 * button. Tapping the button only calls onResume. Removing the overlay once the call resumes is
 * left to the caller.
 */
package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cylerix.zendaza.presentation.components.RoundActionButton
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandColors
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_resume
import zendaza.shared.generated.resources.call_hold
import zendaza.shared.generated.resources.call_state_onhold

/**
 * Dims the video of a call we put on hold and offers a resume button.
 */
@Composable
fun HeldVideoOverlay(onResume: () -> Unit) {
    // fillMaxSize makes the overlay cover its parent, so it has to be stacked over the video, for
    // example last in a Box.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Palette.incomingVideoDim),
        verticalArrangement = Arrangement.spacedBy(Dimens.spaceL, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The state text is white on the dim layer, in bodyLarge.
        Text(
            text = stringResource(Res.string.call_state_onhold),
            color = Palette.white,
            style = MaterialTheme.typography.bodyLarge,
        )
        // The button is labelled as a resume action, draws the hold icon and takes the brand's
        // active-call colour from LocalBrandColors.
        RoundActionButton(
            label = stringResource(Res.string.action_resume),
            background = LocalBrandColors.current.callActive,
            contentColor = Palette.white,
            onClick = onResume,
            icon = Res.drawable.call_hold,
        )
    }
}
