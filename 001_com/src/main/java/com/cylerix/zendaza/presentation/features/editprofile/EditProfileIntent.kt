/*
 * User actions for the edit-profile view model: Open starts a draft for an entry, the setters edit
 * it, and Save stores it.
 */
package com.cylerix.zendaza.presentation.features.editprofile

import com.cylerix.zendaza.core.architecture.MviIntent

@MviIntent
sealed interface EditProfileIntent {
    data class Open(val entryId: Long) : EditProfileIntent
    data class SetName(val value: String) : EditProfileIntent
    data class SetAvatar(val base64: String) : EditProfileIntent
    data object RemoveAvatar : EditProfileIntent
    data object Save : EditProfileIntent
}
