/*
 * Draws a tappable tile: a translucent rounded square that holds a white icon, with a small white
 * label under it. The whole tile is one clickable column.
 */
package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/** A rounded-square action on a header card: the [icon] with its [label] beneath. */
@Composable
fun SquareActionButton(
    icon: DrawableResource,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole column, icon and label together, is a single click target with the button role.
    // The gap between the square and the label is Dimens.spaceXxs.
    Column(
        modifier = modifier.clickable(role = Role.Button, onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(Dimens.spaceXxs),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The square alone is sized to Dimens.Size.touchTarget. Clip comes before background, so
        // the glass fill takes the rounded corners.
        Box(
            modifier = Modifier
                .size(Dimens.Size.touchTarget)
                .clip(RoundedCornerShape(Dimens.Corner.medium))
                .background(Palette.glassFill),
            contentAlignment = Alignment.Center,
        ) {
            // The label below already names the action, so the icon is not announced again.
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(Dimens.Size.iconLarge),
                tint = Palette.white,
            )
        }
        // The label is white like the icon, so both need a dark backdrop such as the header
        // gradient to be readable.
        Text(text = label, color = Palette.white, style = MaterialTheme.typography.labelSmall)
    }
}
