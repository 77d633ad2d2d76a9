package com.cylerix.zendaza.presentation

/**
 * Root navigation destinations. The current one is derived from the root state
 * by [destinationFor].
 */
enum class RootDestination {
    Welcome,
    Login,
    Scanner,
    /**
     * Shown whenever logout runs or a session's bootstrap is not Idle.
     */
    Connecting,
    Main,
}
