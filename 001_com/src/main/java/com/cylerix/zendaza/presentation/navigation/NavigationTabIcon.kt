/*
 * Draws the icon for one navigation tab. The profile tab shows the user's avatar when one is set.
 * Every other case falls back to the destination's drawable resource, tinted by selection state.
 */
package com.cylerix.zendaza.presentation.navigation

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.presentation.components.AvatarImage
import org.jetbrains.compose.resources.painterResource

val NavSelected: Color = Color(0xFF05BFFF)

@Composable
fun NavTabIcon(
    destination: Destination,
    avatar: String,
    name: String,
    selected: Boolean,
) {
    // The tint reaches only the Icon branch, so the avatar is drawn untinted whether or not the
    // tab is selected.
    val tint = if (selected) MaterialTheme.colorScheme.onPrimary
    else MaterialTheme.colorScheme.onSecondary.copy(alpha = 0.55f)
    if (destination == Destination.PROFILE && avatar.isNotBlank()) {
        // Profile tab shows the user's avatar instead of the icon.
        AvatarImage(
            base64 = avatar,
            name = name,
            modifier = Modifier.size(40.dp),
            initialStyle = MaterialTheme.typography.labelMedium,
        )
    } else {
        // A profile tab with a blank avatar lands here at 26dp, slightly larger than the 24dp of
        // other tabs, and the content description is null.
        Icon(
            painterResource(destination.iconRes), null,
            Modifier.size(if (destination == Destination.PROFILE) 26.dp else 24.dp),
            tint,
        )
    }
}
