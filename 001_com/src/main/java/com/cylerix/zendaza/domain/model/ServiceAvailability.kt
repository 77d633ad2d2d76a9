package com.cylerix.zendaza.domain.model

/**
 * Availability of both product surfaces. Voice and SMS availability are
 * tracked independently of each other.
 */
data class ServiceAvailability(
    val voice: VoiceAvailability = VoiceAvailability.RequiresLogin,
    val sms: SmsAvailability = SmsAvailability.RequiresLogin,
)
