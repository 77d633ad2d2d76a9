package com.cylerix.zendaza.presentation.features.login

import com.cylerix.zendaza.core.architecture.MviEvent

/**
 * Sealed, so every handler matching on events must cover any kind added here.
 */
@MviEvent
sealed interface LoginEvent {
    /** One-shot event signalling that the login succeeded. */
    data object LoggedIn : LoginEvent
}
