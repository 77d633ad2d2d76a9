/*
 * Renders a one-row toolbar for multi-select in the recents list. A Box centers the delete icon
 * and pins the cancel and select-all buttons to its start and end edges. The composable holds no
 * state: the caller passes canDelete and allSelected and gets taps back through three callbacks,
 * so the bar only changes when it is recomposed with new flags.
 */
package com.cylerix.zendaza.presentation.features.recents.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_cancel
import zendaza.shared.generated.resources.action_delete
import zendaza.shared.generated.resources.action_select_all
import zendaza.shared.generated.resources.action_unselect_all
import zendaza.shared.generated.resources.trash

/**
 * Inline toolbar shown during multi-select.
 *
 * - **Cancel** (left): invokes [onCancel].
 * - **Delete** (center, icon-only): destructive action; uses the trash
 *   drawable tinted with [MaterialTheme.colorScheme.error]. Disabled and
 *   tinted with the outline color when [canDelete] is false.
 * - **Select all** (right): invokes [onToggleSelectAll]. Reads
 *   "Unselect all" when [allSelected] is true.
 */
@Composable
fun RecentsSelectionBar(
    canDelete: Boolean,
    allSelected: Boolean,
    onCancel: () -> Unit,
    onToggleSelectAll: () -> Unit,
    onDelete: () -> Unit,
) {
    // Children without their own align modifier, here only the delete IconButton, take the Box's
    // centered alignment; the two text buttons override it to sit at the edges.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(Dimens.Size.header)
            .padding(horizontal = Dimens.spaceXs),
        contentAlignment = Alignment.Center,
    ) {
        // Cancel has no enabled flag, so it stays tappable even when nothing can be deleted.
        TextButton(
            onClick = onCancel,
            modifier = Modifier.align(Alignment.CenterStart),
        ) {
            Text(stringResource(Res.string.action_cancel))
        }

        // With canDelete false the IconButton ignores taps, so onDelete fires only while deletion
        // is allowed.
        IconButton(
            onClick = onDelete,
            enabled = canDelete,
        ) {
            Icon(
                painter = painterResource(Res.drawable.trash),
                contentDescription = stringResource(Res.string.action_delete),
                modifier = Modifier.size(Dimens.Size.icon),
                tint = if (canDelete) {
                    MaterialTheme.colorScheme.error
                } else {
                    MaterialTheme.colorScheme.outline
                },
            )
        }

        TextButton(
            onClick = onToggleSelectAll,
            modifier = Modifier.align(Alignment.CenterEnd),
        ) {
            // Only the label follows allSelected; the same onToggleSelectAll fires either way, so
            // the caller decides whether to select or clear.
            Text(
                text = stringResource(
                    if (allSelected) Res.string.action_unselect_all else Res.string.action_select_all,
                ),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
