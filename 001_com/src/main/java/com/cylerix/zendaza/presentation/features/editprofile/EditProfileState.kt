package com.cylerix.zendaza.presentation.features.editprofile

import com.cylerix.zendaza.core.architecture.MviState

/**
 * Editable draft of the signed-in account's profile, for the sheet. [entryId] identifies
 * the entry the sheet was opened for.
 */
@MviState
data class EditProfileState(
    val entryId: Long? = null,
    val accountKey: String? = null,
    val name: String = "",
    val avatar: String = "",
    val isSaving: Boolean = false,
) {
    val hasAccount: Boolean get() = accountKey != null
    /**
     * A whitespace-only name can't be saved, and isSaving blocks a second save while one runs.
     */
    val canSave: Boolean get() = hasAccount && name.isNotBlank() && !isSaving
}
