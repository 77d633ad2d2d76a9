package com.cylerix.zendaza.presentation.features.newcontact

import com.cylerix.zendaza.core.architecture.MviState
import com.cylerix.zendaza.presentation.util.isValidEmail
import com.cylerix.zendaza.presentation.util.isValidPhone

/**
 * Form state for the new-contact screen.
 */
@MviState
data class NewContactState(
    val entryId: Long? = null,
    val firstName: String = "",
    val lastName: String = "",
    val phone: String = "",
    val email: String = "",
    val company: String = "",
    val address: String = "",
    /** Base64 avatar, or blank for none. */
    val avatar: String = "",
    val isSaving: Boolean = false,
) {
    /**
     * Email is optional: blank is never an error, only a non-blank invalid value.
     */
    val emailHasError: Boolean get() = email.isNotBlank() && !email.isValidEmail()
    /**
     * A blank phone shows no error here but still blocks canSave.
     */
    val phoneHasError: Boolean get() = phone.isNotBlank() && !phone.isValidPhone()
    /** Saving needs a first name, a valid phone number, no invalid email and no save in progress. */
    val canSave: Boolean get() =
        firstName.isNotBlank() && phone.isNotBlank() && !phoneHasError && !emailHasError && !isSaving
}
