/*
 * Renders the contacts screen as a column: a header, a two-tab bar, a search field and the section
 * for the selected tab, all read from an immutable ContactsState. Tab switches, query edits and
 * extension refreshes go out as ContactsIntent values through onIntent. Opening or adding a
 * contact and messaging go through separate callbacks that do nothing by default. The tab enum
 * maps to indices 0 and 1 in both directions, so the label order and that mapping must stay in
 * step.
 */
package com.cylerix.zendaza.presentation.features.contacts.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.presentation.components.AppTabs
import com.cylerix.zendaza.presentation.components.SearchField
import com.cylerix.zendaza.presentation.components.ScreenHeader
import com.cylerix.zendaza.presentation.components.pullToRefreshAvailable
import com.cylerix.zendaza.presentation.features.contacts.ContactsIntent
import com.cylerix.zendaza.presentation.features.contacts.ContactsState
import com.cylerix.zendaza.presentation.features.contacts.ContactsTab
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_refresh
import zendaza.shared.generated.resources.contacts_search
import zendaza.shared.generated.resources.contacts_tab_contacts
import zendaza.shared.generated.resources.contacts_tab_extension
import zendaza.shared.generated.resources.extension_search
import zendaza.shared.generated.resources.nav_contacts

/** Список контактов с двумя вкладками: «Contacts» и «Extensions». */
@Composable
fun ContactsContent(
    state: ContactsState,
    onIntent: (ContactsIntent) -> Unit,
    onOpenContact: (Contact) -> Unit = {},
    onAddContact: () -> Unit = {},
    onMessage: (String, String) -> Unit = { _, _ -> },
) {
    // Children stack top to bottom in a fixed order, with the tab-specific section last.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Шапка экрана + действие справа:
        // • «+» — добавить контакт (вкладка Contacts);
        // • «Обновить» — только там, где нет pull-to-refresh.
        ContactsHeader(
            tab = state.tab,
            onAddContact = onAddContact,
            onRefresh = { onIntent(ContactsIntent.RefreshExtensions) },
        )

        // The list order defines the tab indices: index 0 is Contacts and index 1 is Extensions,
        // matching the index mapping in AppTabs below.
        val tabLabels = listOf(
            stringResource(Res.string.contacts_tab_contacts),
            stringResource(Res.string.contacts_tab_extension),
        )
        // Selection is not held locally; a tap only sends SelectTab, and the highlight moves once
        // a new state arrives. Every index other than 1 maps to CONTACTS, so idx 0 gives CONTACTS
        // and idx 1 gives EXTENSION.
        AppTabs(
            tabs = tabLabels,
            selectedIndex = if (state.tab == ContactsTab.EXTENSION) 1 else 0,
            onSelect = { idx ->
                onIntent(
                    ContactsIntent.SelectTab(
                        if (idx == 1) ContactsTab.EXTENSION else ContactsTab.CONTACTS,
                    ),
                )
            },
            modifier = Modifier.padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceS),
        )

        // Both tabs show the same state.query, and only the placeholder changes. Typed text is
        // sent as SetQuery, so the field shows an edit only after the state reflects it.
        SearchField(
            value = state.query,
            onValueChange = { onIntent(ContactsIntent.SetQuery(it)) },
            placeholder = stringResource(
                when (state.tab) {
                    // This when is an expression over the enum, so a new ContactsTab value will
                    // not compile until it gets a placeholder here.
                    ContactsTab.EXTENSION -> Res.string.extension_search
                    ContactsTab.CONTACTS -> Res.string.contacts_search
                },
            ),
            modifier = Modifier.padding(horizontal = Dimens.spaceL),
        )

        // Only the section for the current tab is composed, and the other one leaves composition.
        when (state.tab) {
            ContactsTab.CONTACTS -> ContactsSection(
                contacts = state.contacts,
                onOpen = onOpenContact,
            )
            // The extensions section gets onIntent and the load state directly, while the contacts
            // section only gets the open callback.
            ContactsTab.EXTENSION -> ExtensionsSection(
                extensions = state.extensions,
                loadState = state.extensionsLoadState,
                onIntent = onIntent,
                onMessage = onMessage,
            )
        }
    }
}

/**
 * The title stays the same on both tabs, and only the trailing action depends on the tab.
 */
@Composable
private fun ContactsHeader(
    tab: ContactsTab,
    onAddContact: () -> Unit,
    onRefresh: () -> Unit,
) {
    ScreenHeader(
        title = stringResource(Res.string.nav_contacts),
        trailing = {
            when (tab) {
                // The add button reuses the Contacts tab label as its content description.
                ContactsTab.CONTACTS -> IconButton(onClick = onAddContact) {
                    Icon(
                        imageVector = Icons.Default.Add,
                        contentDescription = stringResource(Res.string.contacts_tab_contacts),
                    )
                }
                // When pullToRefreshAvailable is true, this branch draws nothing, so the header
                // has no trailing action and onRefresh is not used here.
                ContactsTab.EXTENSION -> {
                    // Кнопка обновления рисуется только там, где нет pull-to-refresh.
                    if (!pullToRefreshAvailable) {
                        // onRefresh is the lambda from ContactsContent, so a tap sends
                        // ContactsIntent.RefreshExtensions.
                        TextButton(onClick = onRefresh) {
                            Text(stringResource(Res.string.action_refresh))
                        }
                    }
                }
            }
        },
    )
}
