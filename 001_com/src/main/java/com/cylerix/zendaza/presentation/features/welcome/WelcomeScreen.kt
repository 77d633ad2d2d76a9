/*
 * Draws a full-screen welcome page on a vertical blue gradient, with the logo at the top, a
 * left-aligned title block in the middle, and one or two tappable pill rows near the bottom. The
 * screen holds no state. WelcomeScreen passes each pill one of the caller's callbacks, and
 * GlassPill runs that callback when tapped. When qrEnabled is false, the second pill and the
 * spacer above it are left out entirely. Two weighted spacers share the leftover column height
 * between the logo-to-title gap and the title-to-pills gap.
 */
package com.cylerix.zendaza.presentation.features.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_log_in
import zendaza.shared.generated.resources.action_sign_in
import zendaza.shared.generated.resources.app_name
import zendaza.shared.generated.resources.logo_zendaza
import zendaza.shared.generated.resources.welcome_have_account
import zendaza.shared.generated.resources.welcome_login_qr
import zendaza.shared.generated.resources.welcome_subtitle
import zendaza.shared.generated.resources.welcome_title

/**
 * The gradient runs top to bottom through three stops, from the lightest blue at the top to the
 * darkest at the bottom. It is built once at file level, so recomposition does not create a new
 * Brush.
 */
private val WelcomeGradient =
    Brush.verticalGradient(
        listOf(Color(0xFF449FFA), Color(0xFF0B4DAB), Color(0xFF0A2B72)),
    )

/**
 * Fill and border are white at low alpha, so the gradient behind each pill still shows through.
 */
private val GlassFill = Color.White.copy(alpha = 0.11f)
private val GlassBorder = Color.White.copy(alpha = 0.10f)
/**
 * This tint is used for both the subtitle and the pill labels, which keeps them one step softer
 * than the pure-white title and actions.
 */
private val SubtitleColor = Color(0xFFEAF4F8)

@Composable
fun WelcomeScreen(
    onSignIn: () -> Unit,
    onLoginQr: () -> Unit,
    qrEnabled: Boolean = true,
) {
    // The gradient is painted on this outer Box, which has no inset padding, so it also extends
    // under the system bars.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(WelcomeGradient),
    ) {
        // safeDrawingPadding comes before the fixed padding, so the content stays clear of the
        // system bars and the spacing tokens are added inside those insets.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .safeDrawingPadding()
                    .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceXl),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(Dimens.spaceXl))
            // Fit scales the logo to stay within the fixed 210 by 36 dp box without distorting it.
            // The app name serves as its accessibility description.
            Image(
                painter = painterResource(Res.drawable.logo_zendaza),
                contentDescription = stringResource(Res.string.app_name),
                modifier = Modifier.size(width = 210.dp, height = 36.dp),
                contentScale = ContentScale.Fit,
            )

            // Together with the 0.8 spacer below, this divides the free height in a 1.3 to 0.8
            // ratio. For example, 210 dp of slack becomes 130 dp above the title and 80 dp above
            // the pills.
            Spacer(Modifier.weight(1.3f))
            // Title and app name as separate Texts so each sits on its own line.
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(Res.string.welcome_title),
                    color = Color.White,
                    style = MaterialTheme.typography.displaySmall.copy(fontSize = 45.sp),
                )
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
            // This spacer takes the smaller share of the slack, so the text block sits below the
            // vertical midpoint of the free space.
            Spacer(Modifier.weight(0.8f))

            // Frosted glass pills: faint white tint over the gradient.
            GlassPill(
                label = stringResource(Res.string.welcome_have_account),
                action = stringResource(Res.string.action_sign_in),
                onClick = onSignIn,
            )
            // Both the spacer and the pill are inside this condition, so turning QR off leaves no
            // stray gap.
            if (qrEnabled) {
                Spacer(Modifier.height(Dimens.spaceL))
                GlassPill(
                    label = stringResource(Res.string.welcome_login_qr),
                    action = stringResource(Res.string.action_log_in),
                    onClick = onLoginQr,
                )
            }
            // This fixed spacer keeps the last pill a little above the bottom inset, whether one
            // or two pills are shown.
            Spacer(Modifier.height(Dimens.spaceM))
        }
    }
}

/** Glass pill with label text on the left and an accent action on the right. */
@Composable
private fun GlassPill(
    label: String,
    action: String,
    onClick: () -> Unit,
) {
    // A 50 percent corner radius is measured against the shorter side. With the 60 dp height, that
    // gives 30 dp radii, which makes fully rounded ends.
    val shape = RoundedCornerShape(50)
    // Clip comes before background and clickable, so both the fill and the touch ripple follow the
    // pill shape. Padding comes after clickable, so the whole pill, padding included, responds to
    // taps.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(60.dp)
                .clip(shape)
                .background(GlassFill)
                .border(Dimens.borderWidth, GlassBorder, shape)
                .clickable(onClick = onClick, role = Role.Button)
                .padding(horizontal = Dimens.spaceXl),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            color = SubtitleColor,
            style = MaterialTheme.typography.labelMedium.copy(fontSize = 15.sp),
        )
        // SpaceBetween pushes this action text to the far right, with the label at the far left.
        // The only difference in styling from the label is the weight and the pure-white color.
        Text(
            text = action,
            color = Color.White,
            style =
                MaterialTheme.typography.labelMedium.copy(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                ),
        )
    }
}
