/*
 * Holds the edit form's values and derives validation from them, so the save check is recomputed
 * from the current fields on every read.
 */
package com.cylerix.zendaza.presentation.features.editcontact

import com.cylerix.zendaza.core.architecture.MviState
import com.cylerix.zendaza.presentation.util.isValidEmail
import com.cylerix.zendaza.presentation.util.isValidPhone

/**
 * Editable contact fields plus the avatar as Base64.
 */
@MviState
data class EditContactState(
    val entryId: Long? = null,
    val contactId: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val phone: String = "",
    val email: String = "",
    val company: String = "",
    val address: String = "",
    val avatar: String = "",
    val isSaving: Boolean = false,
) {
    /**
     * A blank email is not an error, so email stays optional.
     */
    val emailHasError: Boolean get() = email.isNotBlank() && !email.isValidEmail()
    /**
     * A blank phone shows no error here, yet canSave still requires one.
     */
    val phoneHasError: Boolean get() = phone.isNotBlank() && !phone.isValidPhone()
    val canSave: Boolean
        get() = firstName.isNotBlank() && phone.isNotBlank() && !phoneHasError && !emailHasError && !isSaving
}
