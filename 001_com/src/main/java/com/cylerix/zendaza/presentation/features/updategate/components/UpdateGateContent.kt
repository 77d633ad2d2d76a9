/*
 * Draws a full-screen gate that tells the user an update is required, over the brand's vertical
 * gradient. UpdateGateContent stacks the logo at the top, then the title and message, then an
 * update pill at the bottom. The pill appears only when canOpenStore is true. Tapping it passes
 * onUpdate straight through to UpdatePill's click handler. No state is kept here: the caller
 * decides whether the store can be opened and what onUpdate does.
 */
package com.cylerix.zendaza.presentation.features.updategate.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette
import com.cylerix.zendaza.presentation.theme.LocalBrandGradients

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_update
import zendaza.shared.generated.resources.app_name
import zendaza.shared.generated.resources.logo_zendaza
import zendaza.shared.generated.resources.update_required_message
import zendaza.shared.generated.resources.update_required_title

@Composable
fun UpdateGateContent(canOpenStore: Boolean, onUpdate: () -> Unit) {
    // Read from a composition local, so a brand theme provider must wrap this composable for the
    // gradient to match the app.
    val gradients = LocalBrandGradients.current

    Box(
        modifier = Modifier.fillMaxSize().background(gradients.brandVertical),
        contentAlignment = Alignment.TopStart,
    ) {
        // safeDrawingPadding comes first so the system bars and cutouts are inset before the extra
        // spacing is added, keeping the logo and pill clear of them.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .safeDrawingPadding()
                    .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceXl),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(Dimens.spaceXl))

            // The fixed 210×36 dp box with Fit scales the logo without distorting it. The app name
            // serves as the logo's description for screen readers.
            Image(
                painter = painterResource(Res.drawable.logo_zendaza),
                contentDescription = stringResource(Res.string.app_name),
                modifier = Modifier.size(width = 210.dp, height = 36.dp),
                contentScale = ContentScale.Fit,
            )

            // This spacer and the one below take equal weight, so they split the leftover height
            // evenly and centre the title and message between the logo and the bottom.
            Spacer(Modifier.weight(1f))

            Text(
                text = stringResource(Res.string.update_required_title),
                color = Palette.white,
                textAlign = TextAlign.Center,
                style =
                    MaterialTheme.typography.displaySmall.copy(
                        fontWeight = FontWeight.Bold,
                        fontSize = 40.sp,
                    ),
            )

            Spacer(Modifier.height(Dimens.spaceM))

            Text(
                text = stringResource(Res.string.update_required_message),
                color = Palette.strokeShadow,
                textAlign = TextAlign.Center,
                style =
                    MaterialTheme.typography.bodyLarge.copy(
                        fontWeight = FontWeight.Light,
                        fontSize = 18.sp,
                    ),
            )

            Spacer(Modifier.weight(1f))

            // When this is false the screen has no action at all. The lower spacer then absorbs
            // the freed height and the text moves to sit midway down.
            if (canOpenStore) {
                UpdatePill(onClick = onUpdate)
            }
        }
    }
}

@Composable
private fun UpdatePill(onClick: () -> Unit) {
    // The 50 is a percent of the shorter side, so on the 60 dp tall pill each corner gets a 30 dp
    // radius, giving fully round ends.
    val shape = RoundedCornerShape(50)
    // Clipping before background and clickable keeps both the fill and the press ripple inside the
    // pill shape. Padding is applied after clickable, so the whole pill, padded area included,
    // responds to taps and is announced as a button.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(60.dp)
                .clip(shape)
                .background(Palette.glassFill)
                .border(Dimens.borderWidth, Palette.glassBorder, shape)
                .clickable(
                    role = Role.Button,
                    onClick = onClick,
                ).padding(horizontal = Dimens.spaceXl),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(Res.string.action_update),
            color = Palette.white,
            style =
                MaterialTheme.typography.labelMedium.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 15.sp,
                ),
        )
    }
}
