/*
 * Draws one circular, shadowed button with a downward chevron; it holds no scroll logic and only
 * reports taps through onClick, so the caller decides when to show it and how to scroll.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.semantics.Role
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_scroll_to_newest
import zendaza.shared.generated.resources.chevron_down

/** Round button over the thread that scrolls back down to the newest message. */
@Composable
fun ScrollToNewestButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so its placement applies outside the button; shadow
    // precedes clip so the shadow is drawn outside the circle that bounds the background and the
    // ripple.
    Box(
        modifier = modifier
            .size(Dimens.Size.touchTarget)
            .shadow(Dimens.spaceXxs, CircleShape)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.surface)
            .clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The icon's contentDescription is the button's accessible label, since clickable here
        // sets no onClickLabel.
        Icon(
            painter = painterResource(Res.drawable.chevron_down),
            contentDescription = stringResource(Res.string.action_scroll_to_newest),
            modifier = Modifier.size(Dimens.Size.icon),
            tint = MaterialTheme.colorScheme.onSurface,
        )
    }
}
