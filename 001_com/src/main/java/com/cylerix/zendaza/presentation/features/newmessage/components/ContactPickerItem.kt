package com.cylerix.zendaza.presentation.features.newmessage.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.presentation.theme.Dimens

/** One row of the contact picker: the contact's name over its number; tapping picks it. */
@Composable
fun ContactPickerItem(
    contact: Contact,
    onPick: (Contact) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = { onPick(contact) })
            .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceS),
    ) {
        Text(
            text = contact.name,
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = contact.number,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
        )
    }
}
