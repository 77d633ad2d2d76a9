/*
 * Renders a three-way login-type selector as a row of equal tabs, with the selection state owned
 * by the caller. The caller passes the current value in as `selected`, and a tap is reported only
 * through `onSelect`, so the highlight moves once the caller recomposes with the new value. For
 * each type/label pair, one comparison against `selected` decides the tab's background, top strip,
 * font weight and text colour.
 */
package com.cylerix.zendaza.presentation.features.login.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cylerix.zendaza.presentation.features.login.LoginType
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandColors
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.login_type_both
import zendaza.shared.generated.resources.login_type_sms
import zendaza.shared.generated.resources.login_type_voice

/**
 * Horizontal two-colour gradient for the selected tab's top strip, built once at file level so
 * recompositions reuse the same Brush.
 */
private val TabUnderline = Brush.horizontalGradient(listOf(Color(0xFF00BEF2), Color(0xFF004BBE)))

/**
 * Segmented control for selecting the [LoginType].
 *
 * Each tab is equal-width; the selected tab is lifted onto the app background with a 3dp gradient
 * strip along its top edge, and the other tabs sit on the segmented-control surface. The tabs fill
 * the row's full width.
 */
@Composable
fun LoginTypeTabs(
    selected: LoginType,
    onSelect: (LoginType) -> Unit,
) {
    // The list order sets the left-to-right tab order; a LoginType not listed here gets no tab,
    // and if `selected` is such a value, no tab appears selected.
    val tabs = listOf(
        LoginType.SMS to stringResource(Res.string.login_type_sms),
        LoginType.VOICE to stringResource(Res.string.login_type_voice),
        LoginType.BOTH to stringResource(Res.string.login_type_both),
    )

    // Clipping comes before the background so the surface colour takes the rounded corners, and
    // selectableGroup lets accessibility services announce the tabs as one group.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Dimens.Corner.medium))
            .background(LocalBrandColors.current.controlSurface)
            .selectableGroup(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Every visual choice inside this loop keys off the single isSelected flag.
        tabs.forEach { (type, label) ->
            val isSelected = type == selected
            // weight(1f) on every tab splits the row evenly, e.g. a 300dp row gives each of the
            // three tabs 100dp.
            val tabModifier = Modifier
                .weight(1f)
                .then(if (isSelected) Modifier.background(MaterialTheme.colorScheme.background) else Modifier)
                .selectable(selected = isSelected, onClick = { onSelect(type) }, role = Role.Tab)

            // Top arrangement keeps the 3dp strip as the first child, directly above the label.
            Column(
                tabModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Top accent underline — gradient on the selected tab, no background otherwise.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(3.dp)
                        .then(if (isSelected) Modifier.background(TabUnderline) else Modifier),
                )
                // The theme's labelMedium size is overridden to a fixed 15sp, and only the weight
                // changes with selection.
                val style = MaterialTheme.typography.labelMedium.copy(
                    fontSize = 15.sp,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                )
                // The vertical padding sets the tab height together with the strip: 3dp plus text
                // height plus twice Dimens.spaceS.
                Text(
                    label,
                    modifier = Modifier.padding(vertical = Dimens.spaceS),
                    style = style,
                    color = if (isSelected) MaterialTheme.colorScheme.onSurface
                    else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
