package com.cylerix.zendaza.presentation

import com.cylerix.zendaza.core.architecture.MviIntent

/**
 * Root-graph routing intents: navigation, authentication acknowledgement,
 * and logout.
 */
@MviIntent
sealed interface RootIntent {
    /** Welcome sequence finished. */
    data object WelcomeContinue : RootIntent
    /** Open the scanner. */
    data object OpenScanner : RootIntent
    /** Close the scanner. */
    data object CloseScanner : RootIntent
    /** Back from the login form to the welcome sequence. */
    data object BackToWelcome : RootIntent

    /** Authentication completed. */
    data object LoggedIn : RootIntent

    /** Retry after [RootState.bootstrapFailed]. */
    data object Retry : RootIntent

    /** Start logout. */
    data object Logout : RootIntent
}
