package com.cylerix.zendaza.presentation

/**
 * Voice bootstrap phase. While it is not Idle, a session is shown as
 * [RootDestination.Connecting].
 */
enum class VoiceBootstrap {
    Idle,
    Running,
    /**
     * Failed also keeps a session on Connecting; only Idle reaches Main.
     */
    Failed,
}
