/*
 * Holds what the profile screen displays: name, extension, domain, registration flag, presence and
 * avatar, defaulting to empty strings, false and ACTIVE.
 */
package com.cylerix.zendaza.presentation.features.profile

import com.cylerix.zendaza.core.architecture.MviState
import com.cylerix.zendaza.domain.model.UserStatus

@MviState
data class ProfileState(
    val name: String = "",
    val extension: String = "",
    val domain: String = "",
    val isRegistered: Boolean = false,
    val presence: UserStatus = UserStatus.ACTIVE,
    val avatar: String = "",
)
