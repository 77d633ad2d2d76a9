package com.cylerix.zendaza.core.audio

/**
 * The user's manual preference between earpiece and speaker once no headset is
 * attached: Automatic uses the default (earpiece for audio calls, speaker for
 * video calls), and the On/Off override mirrors the in-call speaker toggle.
 */
enum class SpeakerChoice { Automatic, On, Off }
