/*
 * Maps voice and SMS availability states to the string resource shown when an action is refused.
 * Available returns null, so callers can treat null as permission to proceed.
 */
package com.cylerix.zendaza.presentation.util

import com.cylerix.zendaza.domain.model.SmsAvailability
import com.cylerix.zendaza.domain.model.VoiceAvailability
import org.jetbrains.compose.resources.StringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.service_sms_requires_login
import zendaza.shared.generated.resources.service_voice_offline
import zendaza.shared.generated.resources.service_voice_requires_login
import zendaza.shared.generated.resources.service_voice_unavailable

/** Display copy for a refused action; null when the action is allowed. */
fun VoiceAvailability.refusalMessage(): StringResource? = when (this) {
    VoiceAvailability.Available -> null
    VoiceAvailability.RequiresLogin -> Res.string.service_voice_requires_login
    VoiceAvailability.Offline -> Res.string.service_voice_offline
    VoiceAvailability.TemporarilyUnavailable -> Res.string.service_voice_unavailable
}

/**
 * SMS has only two states, so every SMS refusal is the login message. The when is exhaustive, so
 * any new state must be mapped here before this compiles.
 */
fun SmsAvailability.refusalMessage(): StringResource? = when (this) {
    SmsAvailability.Available -> null
    SmsAvailability.RequiresLogin -> Res.string.service_sms_requires_login
}
