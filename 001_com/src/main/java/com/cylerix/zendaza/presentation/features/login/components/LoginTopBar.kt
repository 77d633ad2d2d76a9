/*
 * Draws the login screen's top bar as one full-width row, with a tappable back button at the left
 * and the app logo at the right. Tapping the button calls onBack, and the bar holds no state of
 * its own.
 */
package com.cylerix.zendaza.presentation.features.login.components

import zendaza.shared.generated.resources.action_back
import zendaza.shared.generated.resources.back_arrow
import org.jetbrains.compose.resources.stringResource
import androidx.compose.material3.Icon
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cylerix.zendaza.presentation.theme.Dimens

import org.jetbrains.compose.resources.painterResource

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.app_logo

@Composable
fun LoginTopBar(onBack: () -> Unit) {
    // SpaceBetween pushes the two children to opposite edges, and CenterVertically lines up their
    // centres even when the logo and the button differ in height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.spaceS, vertical = Dimens.spaceS),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Passing onClick makes the whole rounded tile the touch target, so the caller decides
        // what going back means.
        Surface(
            onClick = onBack,
            shape = RoundedCornerShape(14.dp),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 3.dp,
            shadowElevation = 3.dp
        ) {
            // The fixed 44dp box sets the tile's size apart from the icon's, keeping the smaller
            // icon centred.
            Box(
                modifier = Modifier.size(44.dp),
                contentAlignment = Alignment.Center
            ) {
                // The localized description lets screen readers announce the button.
                Icon(painterResource(Res.drawable.back_arrow), stringResource(Res.string.action_back), Modifier.size(Dimens.Size.iconMedium))
            }
        }
        // A null description marks the logo as decorative, so accessibility services skip it.
        Image(
            painter = painterResource(Res.drawable.app_logo),
            contentDescription = null,
            modifier = Modifier.size(Dimens.Size.avatarBadge)
        )
    }
}
