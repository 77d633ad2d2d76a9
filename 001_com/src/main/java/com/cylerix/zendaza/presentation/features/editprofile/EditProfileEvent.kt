/*
 * One-shot outcomes of a profile save, sent once the save call finishes.
 */
package com.cylerix.zendaza.presentation.features.editprofile

import com.cylerix.zendaza.core.architecture.MviEvent

@MviEvent
sealed interface EditProfileEvent {
    data object Saved : EditProfileEvent
    data object SaveFailed : EditProfileEvent
}
