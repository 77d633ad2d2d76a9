/*
 * Four states saying whether voice calling can currently be used.
 */
package com.cylerix.zendaza.domain.model

enum class VoiceAvailability {
    RequiresLogin,
    Offline,
    TemporarilyUnavailable,
    Available,
}
