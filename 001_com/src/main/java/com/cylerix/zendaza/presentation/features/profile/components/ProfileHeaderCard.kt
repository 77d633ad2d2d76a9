/*
 * Renders the top card of the profile screen from a ProfileState: a title bar with an edit button,
 * the avatar or a placeholder, the name, the extension, an optional server line and a presence
 * pill. The card only reads state. User actions leave through two callbacks: onEdit for the edit
 * button, and onIntent, which receives a SetPresence intent when the pill reports a new presence.
 * A private helper draws the placeholder whenever no avatar string is present.
 */
package com.cylerix.zendaza.presentation.features.profile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.presentation.components.AvatarImage
import com.cylerix.zendaza.presentation.components.ScreenHeader
import com.cylerix.zendaza.presentation.features.profile.ProfileIntent
import com.cylerix.zendaza.presentation.features.profile.ProfileState
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.image_placeholder
import zendaza.shared.generated.resources.profile_ext_label
import zendaza.shared.generated.resources.profile_server_label
import zendaza.shared.generated.resources.profile_title

@Composable
fun HeaderCard(
    state: ProfileState,
    onIntent: (ProfileIntent) -> Unit,
    onEdit: () -> Unit,
) {
    // The same modifier goes to both the real avatar and the placeholder, so switching between
    // them keeps the layout in the same place and at the same size.
    val avatarModifier = Modifier
        .padding(top = Dimens.spaceS)
        .size(Dimens.Size.profileAvatar)
    // Only the bottom corners are rounded, so the card meets the top edge square. Tonal elevation
    // is zero, so the fill stays the plain surface colour and the 4dp shadow alone sets the card
    // apart.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(
            bottomStart = Dimens.Corner.detailCard,
            bottomEnd = Dimens.Corner.detailCard,
        ),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 0.dp,
        shadowElevation = 4.dp,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Dimens.spaceL),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The trailing lambda fills the header's action slot, which places the edit button
            // beside the title.
            ScreenHeader(title = stringResource(Res.string.profile_title)) {
                // Edit action.
                TextButton(onClick = onEdit, content = ComposableSingletonsProfileHeaderCard.editButtonLabel)
            }

            // A blank avatar string, whether empty or only whitespace, falls back to the
            // placeholder, so AvatarImage only ever gets non-blank input.
            if (state.avatar.isNotBlank()) {
                AvatarImage(
                    state.avatar,
                    state.name,
                    avatarModifier,
                )
            } else {
                ProfileAvatarPlaceholder(modifier = avatarModifier)
            }

            Text(
                text = state.name,
                modifier = Modifier.padding(top = Dimens.spaceM),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
            )
            // Unlike the server line below, the extension line is always shown. If the extension
            // is blank, the formatted label still renders with an empty value.
            Text(
                text = stringResource(Res.string.profile_ext_label, state.extension),
                modifier = Modifier.padding(top = Dimens.spaceXs),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The server line is dropped completely when the domain is blank, so no empty label
            // with its top padding is left behind.
            if (state.domain.isNotBlank()) {
                Text(
                    text = stringResource(Res.string.profile_server_label, state.domain),
                    modifier = Modifier.padding(top = Dimens.spaceXs),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The pill reports only the chosen presence. This lambda wraps it in SetPresence, so
            // the pill itself never needs to know about ProfileIntent.
            StatusPill(
                state.presence,
                { onIntent(ProfileIntent.SetPresence(it)) },
                modifier = Modifier.padding(top = Dimens.spaceM),
            )
        }
    }
}

/**
 * Size and padding come from the caller's modifier. Clipping before the background makes the fill
 * circular rather than square.
 */
@Composable
private fun ProfileAvatarPlaceholder(modifier: Modifier = Modifier) {
    // "No photo" tile: a monochrome silhouette on a faint shadow-coloured circle.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(Palette.strokeShadow),
        contentAlignment = Alignment.Center,
    ) {
        // The silhouette takes up 42% of the circle in each dimension. It has a null content
        // description because it is decorative.
        Icon(
            painter = painterResource(Res.drawable.image_placeholder),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(0.42f),
            tint = Palette.outline,
        )
    }
}
