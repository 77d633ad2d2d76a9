/*
 * Reuses the contacts feature's NameAndNumber row and makes the whole padded width one tap target
 * that hands the contact back through onPick.
 */
package com.cylerix.zendaza.presentation.features.newmessage.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.presentation.features.contacts.components.NameAndNumber
import com.cylerix.zendaza.presentation.theme.Dimens

/** One row of the contact picker: the contact's name over its number; tapping picks it. */
@Composable
fun ContactPickerItem(
    contact: Contact,
    onPick: (Contact) -> Unit,
) {
    // clickable comes before padding, so the padding lies inside the tap area and the ripple
    // covers it.
    NameAndNumber(
        name = contact.name,
        number = contact.number,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = { onPick(contact) })
            .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceS),
    )
}
