/*
 * User actions on the new-contact form: one opens it for an entry id, six replace a single text
 * field, two set or clear the Base64 avatar, and one asks to save.
 */
package com.cylerix.zendaza.presentation.features.newcontact

import com.cylerix.zendaza.core.architecture.MviIntent

@MviIntent
sealed interface NewContactIntent {
    /**
     * The number defaults to an empty string when the caller passes none.
     */
    data class Open(val entryId: Long, val number: String = "") : NewContactIntent
    data class SetFirstName(val value: String) : NewContactIntent
    data class SetLastName(val value: String) : NewContactIntent
    data class SetPhone(val value: String) : NewContactIntent
    data class SetEmail(val value: String) : NewContactIntent
    data class SetCompany(val value: String) : NewContactIntent
    data class SetAddress(val value: String) : NewContactIntent
    data class SetAvatar(val base64: String) : NewContactIntent
    data object RemoveAvatar : NewContactIntent
    data object Save : NewContactIntent
}
