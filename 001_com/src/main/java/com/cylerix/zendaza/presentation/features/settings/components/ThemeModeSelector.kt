/*
 * Renders a labeled single-choice picker for ThemeMode as a row of equal-width cells, one per
 * option pair, laid over a rounded control surface. The caller owns the state: each cell only
 * compares its mode to selected and reports taps through onSelect, so the highlight moves only
 * when the caller passes a new selected value. Radio semantics come from selectableGroup on the
 * row and Role.RadioButton on each cell.
 */
package com.cylerix.zendaza.presentation.features.settings.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import com.cylerix.zendaza.domain.model.ThemeMode
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandColors

/**
 * Segmented appearance-mode picker.
 * Layout: [spaceL] horizontal padding, [spaceS] vertical padding.
 * Row is clipped with [Corner.medium] and has [spaceS] top padding.
 * Options are weighted equally via selectable Box cells; selected cell fills
 * with [MaterialTheme.colorScheme.primary].
 */
@Composable
internal fun ThemeModeSelector(
    label:    String,
    options:  List<Pair<ThemeMode, String>>,
    selected: ThemeMode,
    onSelect: (ThemeMode) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceS),
    ) {
        RowLabel(label = label)
        // Read inside composition because a CompositionLocal can only be read from composable
        // code; its controlSurface paints the track that unselected cells show through.
        val brandColors = LocalBrandColors.current
        Row(
            modifier = Modifier
                .padding(top = Dimens.spaceS)
                .fillMaxWidth()
                .clip(RoundedCornerShape(Dimens.Corner.medium))
                .background(brandColors.controlSurface)
                .selectableGroup(),
        ) {
            // List order is the left-to-right order of the cells; an empty list leaves an empty
            // track, and duplicate modes would both highlight when they match selected.
            options.forEach { (mode, labelText) ->
                val isSelected = mode == selected
                // Modifier order matters here: clip comes before background so the primary fill
                // gets rounded corners, and selectable comes before padding so the whole cell,
                // padding included, is the tap and ripple area.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(Dimens.Corner.medium))
                        .then(
                            if (isSelected)
                                Modifier.background(MaterialTheme.colorScheme.primary)
                            else
                                Modifier
                        )
                        .selectable(
                            selected = isSelected,
                            onClick  = { onSelect(mode) },
                            role     = Role.RadioButton,
                        )
                        .padding(vertical = Dimens.spaceS),
                    contentAlignment = Alignment.Center,
                ) {
                    // Selected text uses onPrimary to contrast with the primary fill, and the
                    // weight change gives a cue that does not rely on color alone.
                    Text(
                        text  = labelText,
                        style = MaterialTheme.typography.labelLarge.copy(
                            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                        ),
                        color = if (isSelected) MaterialTheme.colorScheme.onPrimary
                                else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}
