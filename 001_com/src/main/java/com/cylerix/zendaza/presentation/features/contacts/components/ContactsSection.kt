/*
 * Renders the contact list body: an empty-state message when there are no contacts, otherwise a
 * lazy list of tappable rows. Each row calls onOpen with its own contact. NameAndNumber sets the
 * text in both these rows and the import dialog's rows.
 */
package com.cylerix.zendaza.presentation.features.contacts.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.presentation.components.AvatarImage
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.contacts_empty

/** The local contacts, one row each with avatar, name and number; a hint when there are none. */
@Composable
internal fun ContactsSection(contacts: List<Contact>, onOpen: (Contact) -> Unit) {
    // The empty case fills the space and centres a muted hint, padded by Dimens.spaceXl.
    if (contacts.isEmpty()) {
        Box(Modifier.fillMaxSize().padding(Dimens.spaceXl), contentAlignment = Alignment.Center) {
            Text(
                stringResource(Res.string.contacts_empty),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
        }
        // Returning early keeps the lazy list out of composition when there are no contacts.
        return
    }
    LazyColumn(Modifier.fillMaxSize()) {
        // Rows are keyed by contact id, so each row keeps its identity when the list reorders.
        // LazyColumn rejects duplicate keys, so two contacts with the same id would throw.
        items(contacts, key = { it.id }) { contact ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onOpen(contact) }
                    .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceS),
                horizontalArrangement = Arrangement.spacedBy(Dimens.spaceS),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null avatar becomes an empty string, because AvatarImage takes a non-null
                // base64 string.
                AvatarImage(
                    base64 = contact.avatar.orEmpty(),
                    name = contact.name,
                    modifier = Modifier.size(Dimens.Size.listAvatar),
                    initialStyle = MaterialTheme.typography.titleMedium,
                )
                // weight(1f) gives the name and number all the width left after the avatar.
                NameAndNumber(contact.name, contact.number, Modifier.weight(1f))
            }
            // A divider follows every row, the last one included.
            HorizontalDivider()
        }
    }
}
