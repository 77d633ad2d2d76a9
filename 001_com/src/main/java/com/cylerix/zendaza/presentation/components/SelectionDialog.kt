/*
 * Shows a generic single-choice list in an AlertDialog. Each row is a selectable item with the
 * radio role, inside a selectable group, so accessibility services read the rows as one set of
 * choices. The dialog keeps no state of its own. A row counts as checked when it is equal to
 * selected by ==, so for a T without its own equals only the same instance matches.
 */
package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.cylerix.zendaza.presentation.theme.Dimens

/**
 * A dialog listing [options] by [itemLabel]; tapping one calls [onSelect] with it. The [selected]
 * option, when given, is shown checked. Closing the dialog is left to the callbacks.
 */
@Composable
fun <T> SelectionDialog(
    title: String,
    options: List<T>,
    itemLabel: @Composable (T) -> String,
    onSelect: (T) -> Unit,
    onDismiss: () -> Unit,
    cancelLabel: String,
    selected: T? = null,
) {
    // The only button is the cancel one, placed in the confirm slot. It and outside taps both call
    // onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(Modifier.selectableGroup()) {
                // All options are composed at once in a plain Column, not lazily, and the Column
                // has no scroll modifier of its own.
                options.forEach { option ->
                    val isSelected = option == selected
                    // The whole row is the click target and carries the radio role and the
                    // selected state, even in dialogs where no radio mark is drawn.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(selected = isSelected, role = Role.RadioButton, onClick = { onSelect(option) })
                            .padding(vertical = Dimens.spaceXs),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Only a dialog with a current value shows radio marks.
                        if (selected != null) RadioButton(selected = isSelected, onClick = null)
                        // itemLabel is composable, so it can read a string resource for each
                        // option as the list is composed.
                        Text(
                            text = itemLabel(option),
                            modifier = Modifier.padding(horizontal = Dimens.spaceXs),
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(cancelLabel) }
        },
    )
}
