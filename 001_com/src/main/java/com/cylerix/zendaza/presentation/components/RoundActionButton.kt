package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * Fixed regardless of the button size, so a circle narrower than 30dp clips the icon.
 */
private val ActionIconSize = 30.dp

/**
 * A circular, tappable action button. Renders a painter icon when [icon] is
 * supplied, falling back to a text [label] otherwise. With an icon, the [label]
 * is used as its content description.
 *
 * @param modifier Outer modifier; defaults to a plain [Modifier].
 * @param icon Optional painter drawable shown instead of the text [label].
 * @param size Circle diameter; defaults to [Dimens.Size.dialpadButton].
 */
@Composable
fun RoundActionButton(
    label: String,
    background: Color,
    contentColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: DrawableResource? = null,
    size: Dp = Dimens.Size.dialpadButton,
) {
    // Order matters: clip precedes background and clickable so the fill and the press ripple stay
    // inside the circle. The caller's modifier comes first, so its padding or offset lands outside
    // the circle.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(background)
            .clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // An icon takes precedence; the label is then never drawn, only announced to accessibility
        // services.
        if (icon != null) {
            Icon(
                painter = painterResource(icon),
                // Provide the label as the accessibility description.
                contentDescription = label,
                modifier = Modifier.size(ActionIconSize),
                tint = contentColor,
            )
        } else {
            Text(
                text = label,
                color = contentColor,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}
