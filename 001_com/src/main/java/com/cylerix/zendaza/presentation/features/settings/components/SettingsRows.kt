/*
 * Provides the Compose rows used on settings screens: a section header, a toggle row, a navigation
 * row and a builder for navigation row data gated by a capability status. gatedNav turns a
 * CapabilityStatus into a SettingRow.Nav with a label, a handler, an optional localized reason as
 * subtitle and an enabled flag; these are the same fields NavRow takes as parameters. NavRow and
 * ToggleRow both draw their text through RowLabel, which dims it with DISABLED_ALPHA when a row is
 * disabled.
 */
package com.cylerix.zendaza.presentation.features.settings.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight

import com.cylerix.zendaza.domain.model.CapabilityStatus
import com.cylerix.zendaza.presentation.components.AppToggle
import com.cylerix.zendaza.presentation.features.settings.message
import com.cylerix.zendaza.presentation.features.settings.rowAvailability
import com.cylerix.zendaza.presentation.theme.Dimens

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.chevron_down

/**
 * Opacity applied to the label colour of a disabled row; 0.5 draws onSurfaceVariant at half
 * strength.
 */
private const val DISABLED_ALPHA: Float = 0.5f

/**
 * The start padding of spaceL matches the horizontal padding of the rows, so header text lines up
 * with row labels.
 */
@Composable
fun SectionHeader(title: String) = Text(
    text = title,
    modifier = Modifier.padding(
        start = Dimens.spaceL, top = Dimens.spaceM, bottom = Dimens.spaceXs,
    ),
    color = MaterialTheme.colorScheme.onSurface,
    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
)

/**
 * SpaceBetween keeps the label at the start and pushes the toggle to the end.
 */
@Composable
fun ToggleRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceS),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
) {
    RowLabel(label)
    // Only the toggle handles input, since the row has no clickable modifier; passing the label
    // lets assistive tech name the toggle after the row.
    AppToggle(checked = checked, onCheckedChange = onChange, accessibilityLabel = label)
}

/**
 * Builds a navigation row gated by [status]. A row whose capability is unavailable, or that has
 * no [onClick], is still shown but disabled; the reason, if any, becomes the subtitle.
 */
@Composable
fun gatedNav(
    label: String,
    status: CapabilityStatus,
    onClick: (() -> Unit)?,
): SettingRow.Nav {
    // Availability supplies the enabled flag and an optional reason that is mapped to a string
    // resource.
    val availability = status.rowAvailability()
    // Without a handler, a remembered no-op lambda keeps onClick non-null and stable across
    // recompositions. For example, an available status with a null onClick gives enabled false; an
    // unavailable status with a reason gives that reason's message as subtitle and enabled false,
    // even when a handler is given.
    return SettingRow.Nav(
        label = label,
        onClick = onClick ?: remember { {} },
        subtitle = availability.reason?.let { stringResource(it.message()) },
        enabled = availability.enabled && onClick != null,
    )
}

/**
 * The clickable or disabled modifier comes before padding, so the padded area is part of the touch
 * target.
 */
@Composable
fun NavRow(
    label: String,
    onClick: () -> Unit,
    subtitle: String? = null,
    enabled: Boolean = true,
) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .then(
            if (enabled) Modifier.clickable(role = Role.Button, onClick = onClick)
            // A disabled row is not clickable and is announced as disabled.
            else Modifier.disabledRow(),
        )
        .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceM),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
) {
    // The weight gives the text column the remaining width, so long text wraps instead of pushing
    // the chevron out.
    Column(modifier = Modifier.weight(1f)) {
        RowLabel(label, enabled = enabled)
        subtitle?.let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
    // Chevron only on an *enabled* row — a disabled row is not navigable, so it must not
    // advertise it.
    if (enabled) {
        // The down chevron is rotated by -90 degrees to point toward the end; it has no
        // description because the merged row text describes it.
        Icon(
            painterResource(Res.drawable.chevron_down),
            contentDescription = null,
            modifier = Modifier
                .size(Dimens.Size.iconSmall)
                .rotate(-90f),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * Enabled defaults to true, so ToggleRow labels are drawn at full opacity.
 */
@Composable
fun RowLabel(label: String, enabled: Boolean = true) = Text(
    text = label,
    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = if (enabled) 1f else DISABLED_ALPHA),
    style = MaterialTheme.typography.bodyLarge,
)

/**
 * Accessibility semantics for a disabled row: merges its descendants into one node with the
 * Button role and marks it disabled.
 */
private fun Modifier.disabledRow(): Modifier = semantics(mergeDescendants = true) {
    // The Button role matches the enabled branch, so both states are announced the same way.
    role = Role.Button
    disabled()
}
