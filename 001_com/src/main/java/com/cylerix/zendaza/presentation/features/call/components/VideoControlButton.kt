/*
 * Draws a round call-control button that shows an icon and whose colors depend on selection and
 * the current theme. The selected flag decides the colors first, then the theme does. The toggled
 * argument decides whether the button acts as a plain click target or as an on/off switch for
 * accessibility, and onClick handles the press in both cases.
 */
package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.Role
import com.cylerix.zendaza.presentation.components.pressedCallToggleColors
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

@Composable
internal fun VideoControlButton(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    icon: DrawableResource,
    toggled: Boolean? = null,
) {
    // A background luminance above one half counts as light; white (1.0) gives light and black
    // (0.0) gives dark.
    val isLightTheme = MaterialTheme.colorScheme.background.luminance() > 0.5f
    val pressedColors = pressedCallToggleColors(isLightTheme)
    val selectedBackground = pressedColors.background
    // Selected is checked first, so a selected button uses the pressed colors in either theme.
    val background =
        when {
            selected -> selectedBackground
            isLightTheme -> Palette.strokeShadow
            else -> Palette.white.copy(alpha = 0.14f)
        }
    val iconTint =
        when {
            selected -> pressedColors.content
            isLightTheme -> Palette.hint
            else -> Palette.white
        }
    val baseModifier =
        Modifier
            .size(Dimens.Size.videoControlButton)
            .clip(CircleShape)
            .background(background)
    // A null toggled gives a plain button, while any non-null value reports on/off state as a
    // switch.
    val modifier =
        if (toggled == null) {
            baseModifier.clickable(role = Role.Button, onClick = onClick)
        } else {
            baseModifier.toggleable(
                value = toggled,
                role = Role.Switch,
                onValueChange = { onClick() },
            )
        }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // The label is the only text an accessibility service reads for this button.
        Icon(
            painter = painterResource(icon),
            contentDescription = label,
            modifier = Modifier.size(Dimens.Size.iconXLarge),
            tint = iconTint,
        )
    }
}
