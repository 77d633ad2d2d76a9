@file:JvmName("ServiceAvailabilityKt")

package com.cylerix.zendaza.domain.model

/**
 * Voice is Available only with a voice session, a status other than OFFLINE
 * and a registered SIP bridge.
 */
fun voiceAvailability(
    hasVoiceSession: Boolean,
    status: UserStatus,
    registration: SipRegistrationState,
): VoiceAvailability = when {
    // Order matters: a missing session wins over OFFLINE, and OFFLINE wins over a registered
    // bridge.
    !hasVoiceSession -> VoiceAvailability.RequiresLogin
    status == UserStatus.OFFLINE -> VoiceAvailability.Offline
    // Any registration state other than Registered gives TemporarilyUnavailable.
    registration == SipRegistrationState.Registered -> VoiceAvailability.Available
    else -> VoiceAvailability.TemporarilyUnavailable
}

/** SMS availability carries no online concept: a login is sufficient. */
fun smsAvailability(hasSmsSession: Boolean): SmsAvailability = when {
    hasSmsSession -> SmsAvailability.Available
    else -> SmsAvailability.RequiresLogin
}

/** Calling is gated on voice availability alone. */
val VoiceAvailability.allowsCalling: Boolean
    get() = this == VoiceAvailability.Available

val SmsAvailability.allowsMessaging: Boolean
    get() = this == SmsAvailability.Available

/**
 * True only for RequiresLogin, not for Offline or TemporarilyUnavailable.
 */
val VoiceAvailability.needsVoiceLogin: Boolean
    get() = this == VoiceAvailability.RequiresLogin

val SmsAvailability.needsSmsLogin: Boolean
    get() = this == SmsAvailability.RequiresLogin
