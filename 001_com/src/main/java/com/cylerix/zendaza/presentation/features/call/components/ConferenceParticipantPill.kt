/*
 * Renders a full-width, pill-shaped row for one conference participant, showing an avatar, the
 * name and a red remove control at the end. The row keeps no state of its own. The caller's
 * onRemove lambda is passed unchanged to the private badge, which calls it on tap. The badge keeps
 * a 48dp touch area while drawing a smaller disc inside it.
 */
package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.presentation.components.AvatarImage
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandColors
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_remove

@Composable
fun ParticipantPill(name: String, onRemove: () -> Unit) {
    // Clipping to CircleShape before the background rounds the 50dp-high row into a pill. Padding
    // comes last, so it insets the content without shrinking the coloured surface.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .clip(CircleShape)
            .background(LocalBrandColors.current.controlSurface)
            .padding(horizontal = Dimens.spaceM),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AvatarImage(
            base64 = "",
            name = name,
            modifier = Modifier.size(30.dp),
            initialStyle = MaterialTheme.typography.labelMedium,
        )
        Spacer(Modifier.width(Dimens.spaceM))
        // weight(1f) gives the name all the width left after the avatar, spacer and badge, which
        // pushes the badge to the row's end.
        Text(
            text = name,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.SemiBold,
        )
        // The label is resolved here during composition. The badge shows no text, so this string
        // is its only accessibility description.
        RemoveBadge(label = stringResource(Res.string.action_remove), onClick = onRemove)
    }
}

@Composable
private fun RemoveBadge(label: String, onClick: () -> Unit) {
    // Clip comes before clickable so the press ripple stays circular. The semantics block gives
    // this icon-only button a spoken label.
    Box(
        modifier = Modifier
            // 48dp hit target around the smaller visible disc.
            .size(48.dp)
            .clip(CircleShape)
            .clickable(role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier.size(Dimens.Size.iconMedium).clip(CircleShape).background(Palette.error),
            contentAlignment = Alignment.Center,
        ) {
            // A 9×2dp white bar centred in the disc draws a minus sign without any icon resource.
            Box(modifier = Modifier.size(9.dp, 2.dp).background(Palette.white))
        }
    }
}
