/*
 * Checks how the settings screen turns a SipMediaProfile and the product's ProductCapabilities
 * into codec rows, which rows may be switched off, and how a CapabilityStatus becomes row
 * availability. audioCodecSettings and videoCodecSettings build CodecSetting lists, and canDisable
 * and effectiveCodecStatus then read those lists.
 */
package com.cylerix.zendaza.presentation.features.settings

import com.cylerix.zendaza.domain.model.AudioCodec
import com.cylerix.zendaza.domain.model.CapabilityStatus
import com.cylerix.zendaza.domain.model.MediaProfileSource
import com.cylerix.zendaza.domain.model.ProductCapabilities
import com.cylerix.zendaza.domain.model.SipMediaProfile
import com.cylerix.zendaza.domain.model.VideoCodec
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class SettingsRulesTest {
    /**
     * The product supports OPUS and PCMU for audio and H264 and VP8 for video; only these codecs
     * can appear as rows.
     */
    private val caps = ProductCapabilities(
        supportedAudioCodecs = listOf(AudioCodec.OPUS, AudioCodec.PCMU),
        supportedVideoCodecs = listOf(VideoCodec.H264, VideoCodec.VP8),
    )

    @Test
    fun codecLocksFollowFallbackAndLastEnabledRules() {
        // G729 is not supported by the product, so it is not listed.
        val fallback = SipMediaProfile(
            accountKey = "1001@sip.test",
            audio = listOf(AudioCodec.OPUS, AudioCodec.PCMU, AudioCodec.G729),
            video = emptyList(),
            source = MediaProfileSource.CompatibilityFallback,
            locallyDisabledAudio = setOf(AudioCodec.OPUS),
        )
        // Rows keep the profile's order, OPUS then PCMU. Under this CompatibilityFallback profile,
        // the enabled PCMU row is locked with CompatibilityRequired, while the locally disabled
        // OPUS row has no lock.
        val rows = audioCodecSettings(fallback, caps)
        assertEquals(
            listOf(
                CodecSetting(AudioCodec.OPUS, enabled = false),
                CodecSetting(AudioCodec.PCMU, enabled = true, lockReason = CodecLockReason.CompatibilityRequired),
            ),
            rows,
        )
        // A locked row cannot be disabled, while the unlocked OPUS row can.
        assertFalse(rows.canDisable(AudioCodec.PCMU))
        assertTrue(rows.canDisable(AudioCodec.OPUS))

        // With an admin-configured profile and PCMU disabled, OPUS is the only enabled codec, and
        // it is locked as LastEnabled.
        val admin = fallback.copy(source = MediaProfileSource.AdminConfigured, locallyDisabledAudio = setOf(AudioCodec.PCMU))
        val adminRows = audioCodecSettings(admin, caps)
        assertEquals(CodecLockReason.LastEnabled, adminRows.first { it.codec == AudioCodec.OPUS }.lockReason)
        assertFalse(adminRows.canDisable(AudioCodec.OPUS))
    }

    @Test
    fun videoCodecsVanishWhenAdminDisabledAndTheRowBecomesUnavailable() {
        val profile = SipMediaProfile("1001@sip.test", emptyList(), listOf(VideoCodec.H264, VideoCodec.VP8))
        assertEquals(2, videoCodecSettings(profile, caps).size)
        // When the admin disables video, and also when there is no profile, no video rows are
        // produced.
        val disabled = videoCodecSettings(profile.copy(videoDisabledByAdmin = true), caps)
        assertTrue(disabled.isEmpty())
        assertTrue(videoCodecSettings(null, caps).isEmpty())
        // An empty row list turns Available into Unavailable, but RequiresBackend is kept as it
        // is.
        assertEquals(CapabilityStatus.Unavailable, effectiveCodecStatus(CapabilityStatus.Available, disabled))
        assertEquals(CapabilityStatus.RequiresBackend, effectiveCodecStatus(CapabilityStatus.RequiresBackend, disabled))
        assertEquals(
            CapabilityStatus.Available,
            effectiveCodecStatus(CapabilityStatus.Available, videoCodecSettings(profile, caps)),
        )
    }

    @Test
    fun rowAvailabilityFollowsTheCapability() {
        // Only Available gives an enabled row with no reason. RequiresBackend maps to
        // RequiresServer, and RequiresValidation maps to NotAvailableYet.
        assertEquals(SettingsRowAvailability(true, null), CapabilityStatus.Available.rowAvailability())
        assertEquals(
            SettingsRowAvailability(false, SettingsRowReason.RequiresServer),
            CapabilityStatus.RequiresBackend.rowAvailability(),
        )
        assertEquals(
            SettingsRowAvailability(false, SettingsRowReason.NotAvailableYet),
            CapabilityStatus.RequiresValidation.rowAvailability(),
        )
        assertTrue(CapabilityStatus.Available.showsToggle())
        assertFalse(CapabilityStatus.Unavailable.showsToggle())
    }
}
