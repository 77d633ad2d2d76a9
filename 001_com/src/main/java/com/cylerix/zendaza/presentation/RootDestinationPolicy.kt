package com.cylerix.zendaza.presentation

/**
 * Pure, total derivation of the root destination. Priority: logout in-flight ⇒
 * Connecting; else a session with bootstrap Idle ⇒ Main; a session with any
 * other bootstrap phase ⇒ Connecting; else scanner, welcome or login landing.
 */
fun destinationFor(
    hasSession: Boolean,
    phase: VoiceBootstrap,
    scanner: Boolean,
    seen: Boolean,
    logout: Boolean,
): RootDestination = when {
    // Checked first, so logout shows Connecting even when a session with bootstrap Idle would give
    // Main.
    logout -> RootDestination.Connecting
    hasSession && phase == VoiceBootstrap.Idle -> RootDestination.Main
    // Reached with Running or Failed, so a failed bootstrap also shows Connecting.
    hasSession -> RootDestination.Connecting
    scanner -> RootDestination.Scanner
    !seen -> RootDestination.Welcome
    else -> RootDestination.Login
}

/** Intent sent on back from this destination, or null if back is not handled. */
fun RootDestination.backIntent(): RootIntent? = when (this) {
    RootDestination.Scanner -> RootIntent.CloseScanner
    RootDestination.Login -> RootIntent.BackToWelcome
    RootDestination.Welcome, RootDestination.Connecting, RootDestination.Main -> null
}
