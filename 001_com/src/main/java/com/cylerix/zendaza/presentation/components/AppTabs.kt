/*
 * Draws a row of equal-width, clickable text segments inside one rounded container and highlights
 * the segment whose index equals selectedIndex. The caller owns the selection: a tap only reports
 * its index through onSelect, so the highlight moves only when the caller passes a new
 * selectedIndex.
 */
package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette

/**
 * Segmented (pill) tab indicator. The selected segment uses the primary
 * color, unselected segments sit on a neutral surface.
 */
@Composable
internal fun AppTabs(
    tabs: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The same shape clips the container and each segment, so the highlighted pill's corners
    // follow the outer outline.
    val shape = RoundedCornerShape(Dimens.Corner.medium)
    // selectableGroup marks the children as one set of tabs for accessibility services.
    Row(
        modifier = modifier
            .clip(shape)
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(Dimens.spaceXxs)
            .selectableGroup(),
        horizontalArrangement = Arrangement.spacedBy(Dimens.spaceXxs),
        verticalAlignment = Alignment.Top,
    ) {
        // If selectedIndex matches no index (for example -1 or tabs.size), nothing is highlighted;
        // an empty list draws only the padded container.
        tabs.forEachIndexed { index, title ->
            val selected = index == selectedIndex
            val labelStyle = MaterialTheme.typography.labelMedium.copy(
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            )
            val textColor = if (selected) {
                MaterialTheme.colorScheme.onPrimary
            } else {
                Palette.hint
            }
            val background = if (selected) {
                MaterialTheme.colorScheme.primary
            } else {
                // Transparent lets the container's surfaceVariant show through unselected
                // segments.
                Color.Transparent
            }
            // weight(1f) splits the width evenly, so three tabs each get a third of what is left
            // after padding and gaps. Clip comes before background so the fill is rounded, and
            // padding comes after selectable so the padded area also takes taps.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .clip(shape)
                    .background(background)
                    .selectable(selected = selected, role = Role.Tab, onClick = { onSelect(index) })
                    .padding(vertical = Dimens.spaceXs),
                color = textColor,
                textAlign = TextAlign.Center,
                style = labelStyle,
            )
        }
    }
}
