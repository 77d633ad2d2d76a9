/*
 * Defines the actions the profile screen can send to its view model.
 */
package com.cylerix.zendaza.presentation.features.profile

import com.cylerix.zendaza.core.architecture.MviIntent
import com.cylerix.zendaza.domain.model.UserStatus

@MviIntent
sealed interface ProfileIntent {
    /**
     * Carries the presence status that was picked.
     */
    data class SetPresence(val presence: UserStatus) : ProfileIntent
}
