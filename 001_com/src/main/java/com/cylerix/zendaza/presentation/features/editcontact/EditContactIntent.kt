/*
 * Lists every input the edit-contact screen accepts: Open names the entry and contact to edit,
 * each Set intent carries one new field value as a string, and RemoveAvatar and Save carry no
 * data.
 */
package com.cylerix.zendaza.presentation.features.editcontact

import com.cylerix.zendaza.core.architecture.MviIntent

@MviIntent
sealed interface EditContactIntent {
    data class Open(val entryId: Long, val contactId: String) : EditContactIntent
    data class SetFirstName(val value: String) : EditContactIntent
    data class SetLastName(val value: String) : EditContactIntent
    data class SetPhone(val value: String) : EditContactIntent
    data class SetEmail(val value: String) : EditContactIntent
    data class SetCompany(val value: String) : EditContactIntent
    data class SetAddress(val value: String) : EditContactIntent
    /** Picked avatar as Base64. */
    data class SetAvatar(val base64: String) : EditContactIntent
    data object RemoveAvatar : EditContactIntent
    data object Save : EditContactIntent
}
