/*
 * Draws a full-screen, vertically centred stack of a title, a subtitle and one button, with all
 * text supplied by the caller, so one pane can serve any signed-out service; the button only calls
 * onAction and leaves what follows to the caller.
 */
package com.cylerix.zendaza.presentation.features.login.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.cylerix.zendaza.presentation.components.PrimaryButton
import com.cylerix.zendaza.presentation.theme.Dimens

/** A signed-out service pane: a centred title and subtitle above a single action button. */
@Composable
internal fun ServiceLockedPlaceholder(
    title: String,
    subtitle: String,
    actionLabel: String,
    onAction: () -> Unit,
) {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        // spacedBy with CenterVertically puts spaceM between the three children and also centres
        // the group as a whole in the column's height.
        Column(
            modifier = Modifier.fillMaxSize().padding(Dimens.spaceL),
            verticalArrangement = Arrangement.spacedBy(Dimens.spaceM, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title keeps titleLarge's size from the theme but forces SemiBold through copy,
            // so later changes to the theme's titleLarge still reach it.
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
            )
            // onSurfaceVariant gives the subtitle lower contrast than the title's onSurface.
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
            PrimaryButton(text = actionLabel, onClick = onAction)
        }
    }
}
