/*
 * Shows a full-screen gradient page with a logo at the top, a central status area and a
 * left-aligned welcome block at the bottom. The caller owns all state: `failed` and `loggingOut`
 * choose between a spinner and an error message with retry and back-to-login actions. Both
 * callbacks are passed straight to buttons with no local handling. Two equal-weight spacers keep
 * the status area centred between the logo and the welcome text.
 */
package com.cylerix.zendaza.presentation.features.connecting

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cylerix.zendaza.presentation.components.PrimaryButton
import com.cylerix.zendaza.presentation.components.PrimaryButtonVariant
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_back_to_login
import zendaza.shared.generated.resources.action_retry
import zendaza.shared.generated.resources.app_name
import zendaza.shared.generated.resources.connecting_failed
import zendaza.shared.generated.resources.logo_zendaza
import zendaza.shared.generated.resources.welcome_subtitle
import zendaza.shared.generated.resources.welcome_title

/**
 * Three-stop vertical gradient, lightest at the top and darkest at the bottom, painted behind all
 * content.
 */
private val ConnectingGradient =
    Brush.verticalGradient(
        listOf(Color(0xFF449FFA), Color(0xFF0B4DAB), Color(0xFF0A2B72)),
    )

/**
 * Slightly tinted off-white used only for the subtitle, so it reads softer than the pure white
 * heading lines.
 */
private val SubtitleColor = Color(0xFFEAF4F8)

@Composable
fun ConnectingScreen(
    failed: Boolean,
    loggingOut: Boolean,
    onRetry: () -> Unit,
    onLogout: () -> Unit,
) {
    // The background sits on this Box rather than on the Column, so the gradient covers the whole
    // screen while the Column's safeContentPadding insets only the content.
    Box(
        modifier = Modifier.fillMaxSize().background(ConnectingGradient),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .safeContentPadding()
                    .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceXl),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(Dimens.spaceXl))
            Image(
                painter = painterResource(Res.drawable.logo_zendaza),
                contentDescription = stringResource(Res.string.app_name),
                contentScale = ContentScale.Fit,
                modifier = Modifier.size(width = 210.dp, height = 36.dp),
            )

            // Pairs with the weight-1f spacer below to split leftover height evenly; with 300dp
            // spare, each gets 150dp, centring the status content.
            Spacer(Modifier.weight(1f))

            // The three cases are: failed=false gives the spinner; failed=true with
            // loggingOut=false gives the error view; failed=true with loggingOut=true gives the
            // spinner again. The retry and logout buttons are therefore not shown while loggingOut
            // is true.
            if (failed && !loggingOut) {
                Text(
                    text = stringResource(Res.string.connecting_failed),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Spacer(Modifier.height(Dimens.spaceL))
                PrimaryButton(
                    text = stringResource(Res.string.action_retry),
                    onClick = onRetry,
                    variant = PrimaryButtonVariant.Outline,
                )
                // Calls onLogout directly; once the caller passes loggingOut as true, the
                // condition above switches this area back to the spinner.
                TextButton(onClick = onLogout) {
                    Text(
                        text = stringResource(Res.string.action_back_to_login),
                        color = Color.White,
                    )
                }
            } else {
                CircularProgressIndicator(color = Color.White)
            }

            Spacer(Modifier.weight(1f))

            // Fills the width and aligns its children to the start, overriding the parent's centre
            // alignment for the welcome block.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(Res.string.welcome_title),
                    color = Color.White,
                    style =
                        MaterialTheme.typography.displaySmall.copy(
                            fontSize = 45.sp,
                        ),
                )
                // Same 45sp size as the title line but bold, so the app name stands out as the
                // second heading line.
                Text(
                    text = stringResource(Res.string.app_name),
                    color = Color.White,
                    style =
                        MaterialTheme.typography.displaySmall.copy(
                            fontSize = 45.sp,
                            fontWeight = FontWeight.Bold,
                        ),
                )
                Spacer(Modifier.height(Dimens.spaceM))
                Text(
                    text = stringResource(Res.string.welcome_subtitle),
                    color = SubtitleColor,
                    style =
                        MaterialTheme.typography.bodyLarge.copy(
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Light,
                        ),
                )
            }

            // Adds a fixed gap below the subtitle on top of the Column's vertical padding.
            Spacer(Modifier.height(Dimens.spaceM))
        }
    }
}
