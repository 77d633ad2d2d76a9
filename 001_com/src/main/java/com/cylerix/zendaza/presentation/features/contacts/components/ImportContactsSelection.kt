/*
 * Presents a dialog of device contacts with checkboxes. The ticks are held as a list of booleans
 * that runs parallel to candidates by index. Select all, row taps and checkboxes all write to that
 * list. Confirm maps the ticks back to contacts, and cancel or an outside tap calls onDismiss
 * without any contacts.
 */
package com.cylerix.zendaza.presentation.features.contacts.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.domain.model.Contact
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_cancel
import zendaza.shared.generated.resources.import_contacts_confirm
import zendaza.shared.generated.resources.import_contacts_empty
import zendaza.shared.generated.resources.import_contacts_select_all
import zendaza.shared.generated.resources.import_contacts_title

/** Lets the user tick which device contacts to import; [onConfirm] gets the ticked ones, in order. */
@Composable
internal fun ImportContactsSelection(
    candidates: List<Contact>,
    onConfirm: (List<Contact>) -> Unit,
    onDismiss: () -> Unit,
) {
    // remember is keyed on candidates, so a new candidate list resets every tick to false and
    // keeps the flags the same length as candidates. For example, 3 candidates give [false, false,
    // false].
    val checked = remember(candidates) { mutableStateListOf(*Array(candidates.size) { false }) }
    // Confirm keeps the candidates whose flag is true, in list order. Ticks [true, false, true]
    // pass the first and third contact, and no ticks pass an empty list. Closing the dialog
    // afterwards is left to the callbacks.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(Res.string.import_contacts_title)) },
        text = {
            if (candidates.isEmpty()) {
                // With no candidates, only a hint shows, but the confirm button stays and would
                // pass an empty list.
                Text(stringResource(Res.string.import_contacts_empty))
            } else {
                // The list is capped at 360 dp tall and scrolls past that, so a long contact list
                // does not push the buttons out of the dialog.
                LazyColumn(Modifier.heightIn(max = 360.dp)) {
                    item {
                        // Select all only sets flags to true and has no matching clear, so ticks
                        // are removed one row at a time.
                        TextButton(onClick = { checked.indices.forEach { checked[it] = true } }) {
                            Text(stringResource(Res.string.import_contacts_select_all))
                        }
                    }
                    // The row click and the checkbox both write the same flag, so tapping anywhere
                    // on a row toggles that contact.
                    itemsIndexed(candidates) { index, contact ->
                        Row(
                            Modifier.fillMaxWidth().clickable { checked[index] = !checked[index] },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Checkbox(checked = checked[index], onCheckedChange = { checked[index] = it })
                            NameAndNumber(contact.name, contact.number, Modifier.weight(1f))
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(candidates.filterIndexed { index, _ -> checked[index] }) }) {
                Text(stringResource(Res.string.import_contacts_confirm))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(Res.string.action_cancel)) }
        },
    )
}
