/*
 * Places a circular icon button inside an enclosing Box by BoxScope.align, so a preview can hold
 * several of these at different alignments.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/** A round icon button floating over the image preview at [alignment]. */
@Composable
fun BoxScope.ImagePreviewAction(
    icon: DrawableResource,
    contentDescription: String,
    alignment: Alignment,
    onClick: () -> Unit,
) {
    // Modifier order matters: align and statusBarsPadding come first so the button clears the
    // status bar, padding then insets it from the edge, and size, clip, background and clickable
    // follow so the tap area and the chip are the same touchTarget circle rather than the padded
    // box.
    Box(
        modifier = Modifier
            .align(alignment)
            .statusBarsPadding()
            .padding(Dimens.spaceM)
            .size(Dimens.Size.touchTarget)
            .clip(CircleShape)
            .background(Palette.mediaChip)
            .clickable(role = Role.Button, onClickLabel = contentDescription, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = contentDescription,
            modifier = Modifier.size(Dimens.Size.iconSmall),
            tint = Palette.white,
        )
    }
}
