/*
 * Draws a full-width, fixed-height bar that holds a single centred title line, with no back or
 * action slots.
 */
package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.cylerix.zendaza.presentation.theme.Dimens

/** The plain top bar of a main tab: its [title], centred. */
@Composable
fun AppTopBar(
    title: String,
    modifier: Modifier = Modifier,
) {
    // The height comes from Dimens.Size.toolbar and the side padding from Dimens.spaceL. The
    // caller's modifier is applied before both.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(Dimens.Size.toolbar)
            .padding(horizontal = Dimens.spaceL),
        contentAlignment = Alignment.Center,
    ) {
        // A title too long for the bar stays on one line and ends in an ellipsis, so the bar never
        // grows.
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
