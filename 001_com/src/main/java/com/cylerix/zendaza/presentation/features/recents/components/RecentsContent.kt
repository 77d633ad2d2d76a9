/*
 * Renders the recents call list as a Compose view over RecentsState and reports user actions back
 * as RecentsIntent values through onIntent. The only local state is the All/Missed tab choice,
 * which filters the records before the select-all check, the list and the empty message read them.
 * In select mode a selection bar appears and a row tap toggles that record's selection. Otherwise
 * a row tap opens the detail for its remote number.
 */
package com.cylerix.zendaza.presentation.features.recents.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cylerix.zendaza.domain.model.CallRecord
import com.cylerix.zendaza.presentation.components.AppTabs
import com.cylerix.zendaza.presentation.features.recents.RecentsIntent
import com.cylerix.zendaza.presentation.features.recents.RecentsState
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.recents_empty
import zendaza.shared.generated.resources.recents_tab_all
import zendaza.shared.generated.resources.recents_tab_missed

@Composable
public fun RecentsContent(
    state: RecentsState,
    onIntent: (RecentsIntent) -> Unit,
    onOpenDetail: (remoteNumber: String) -> Unit = {},
    onMessage: (CallRecord) -> Unit = {},
) {
    // The tab choice lives only in this composition through remember, not in RecentsState, so it
    // resets whenever RecentsContent leaves composition.
    var missedOnly by remember { mutableStateOf(false) }
    val records = if (missedOnly) state.records.filter { it.isMissed } else state.records
    // This is judged against the visible, filtered records only, so on the Missed tab it can be
    // true while other records stay unselected; an empty visible list gives false.
    val allSelected = records.isNotEmpty() && records.all { it.id in state.selectedIds }

    Column(modifier = Modifier.fillMaxSize()) {
        RecentsHeader(
            showSelect = !state.selectMode,
            onSelect = { onIntent(RecentsIntent.EnterSelectMode) },
        )
        if (state.selectMode) {
            RecentsSelectionBar(
                canDelete = state.selectedIds.isNotEmpty(),
                allSelected = allSelected,
                onCancel = { onIntent(RecentsIntent.ExitSelectMode) },
                onToggleSelectAll = {
                    onIntent(
                        RecentsIntent.SelectAll(
                            if (allSelected) emptyList() else records.map { it.id },
                        ),
                    )
                },
                onDelete = { onIntent(RecentsIntent.DeleteSelected) },
            )
        }
        val tabs = listOf(
            stringResource(Res.string.recents_tab_all),
            stringResource(Res.string.recents_tab_missed),
        )
        AppTabs(
            tabs = tabs,
            selectedIndex = if (missedOnly) 1 else 0,
            onSelect = { missedOnly = it == 1 },
            modifier = Modifier.padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceS),
        )
        if (records.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(Res.string.recents_empty),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Rows are keyed by record id so items keep their identity across tab switches and
                // deletions; LazyColumn requires these keys to be unique.
                items(records, key = { it.id }) { record ->
                    RecentItem(
                        record = record,
                        selectMode = state.selectMode,
                        selected = record.id in state.selectedIds,
                        onPrimaryAction = {
                            if (state.selectMode) {
                                onIntent(RecentsIntent.ToggleSelected(record.id))
                            } else {
                                onOpenDetail(record.remoteNumber)
                            }
                        },
                        onMessage = { onMessage(record) },
                    )
                    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                }
            }
        }
    }
}
