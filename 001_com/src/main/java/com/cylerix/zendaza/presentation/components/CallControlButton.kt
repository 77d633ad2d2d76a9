package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

private val ControlIconSize = 28.dp

/**
 * Circular call-control button.
 *
 * The whole circle is interactive ([Role.Button], or [Role.Switch] when [toggled] is given)
 * rather than only the visible glyph.
 *
 * @param icon drawable shown for the control, or `null` to render a text [label].
 * @param label shown (as text) when [icon] is `null`, and otherwise used as the icon's
 * content description.
 * @param selected whether the control is in its pressed/toggled-on state.
 * @param toggled for persistent on-state controls, selected/unselected state. Momentary
 * controls omit it and expose a normal button action.
 * @param enabled whether the control responds to input; a dimmed disabled affordance
 * remains visible.
 */
@Composable
fun CallControlButton(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: DrawableResource? = null,
    enabled: Boolean = true,
    toggled: Boolean? = null,
) {
    // Unselected sits on the surface colour, so a hairline rim keeps the circle defined.
    val base = modifier.size(Dimens.Size.callControlButton).clip(CircleShape)
    // Background luminance above 0.5 counts as a light surface, so white (1.0) picks the
    // light-surface pressed colours and black (0.0) the dark ones.
    val pressed = pressedCallToggleColors(
        light = MaterialTheme.colorScheme.background.luminance() > 0.5f,
    )
    // Only the unselected branch gets the rim, because the chained border binds to the else
    // expression and the pressed fill is left without one.
    val styled = if (selected) base.background(pressed.background)
    else base.background(MaterialTheme.colorScheme.surface)
        .border(1.dp, Palette.strokeShadow, CircleShape)
    // The enabled check comes first, so a disabled control is always dimmed even while selected.
    val contentColor = if (!enabled) Palette.hint.copy(alpha = 0.38f)
    else if (selected) pressed.content else Palette.hint
    // Momentary controls use a plain click. Toggle controls ignore the flipped value and call
    // onClick, so the caller owns the new state.
    val interactive = if (toggled == null) {
        styled.clickable(enabled = enabled, role = Role.Button, onClick = onClick)
    } else {
        styled.toggleable(
            value = toggled,
            enabled = enabled,
            role = Role.Switch,
            onValueChange = { onClick() },
        )
    }
    // The interaction modifier sits on the circle itself, so taps anywhere inside the circle
    // count, not just on the glyph.
    Box(modifier = interactive, contentAlignment = Alignment.Center) {
        if (icon != null) {
            Icon(
                painter = painterResource(icon),
                contentDescription = label,
                modifier = Modifier.size(ControlIconSize),
                tint = contentColor,
            )
        } else {
            Text(
                text = label,
                color = contentColor,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
