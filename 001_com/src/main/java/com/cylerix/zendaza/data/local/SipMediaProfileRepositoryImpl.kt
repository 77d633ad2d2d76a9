/*
 * Stores a SIP media profile for each account as JSON in key-value settings and exposes the active
 * account's profile as a flow. Reads decode the stored record and fall back to a compatibility
 * profile when nothing is stored, decoding fails or no audio codec is left. Login storage and
 * codec toggles run their read-modify-write steps under one mutex. Each write bumps a revision
 * counter, and that change makes the combined flow read settings again.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.domain.model.AudioCodec
import com.cylerix.zendaza.domain.model.CompatibilityMediaProfile
import com.cylerix.zendaza.domain.model.MediaProfileSource
import com.cylerix.zendaza.domain.model.SipMediaProfile
import com.cylerix.zendaza.domain.model.VideoCodec
import com.cylerix.zendaza.domain.model.accountKey
import com.cylerix.zendaza.domain.model.resolveMediaProfile
import com.cylerix.zendaza.domain.model.withRequiredFallbackAudio
import com.cylerix.zendaza.domain.model.withUsableAudio
import com.cylerix.zendaza.domain.repository.AccountRepository
import com.cylerix.zendaza.domain.repository.SipMediaProfileRepository
import com.russhwolf.settings.Settings
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class SipMediaProfileRepositoryImpl(
    private val accountRepository: AccountRepository,
    private val settings: Settings,
) : SipMediaProfileRepository {
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Observers never use this value, only its changes; it starts at 0 and goes up by one on every
     * write.
     */
    private val revision = MutableStateFlow(0L)
    private val writes = Mutex()

    /**
     * With no active extension, this emits a compatibility profile for the empty account key.
     * Every extension change or revision bump reads settings again.
     */
    override fun observeActiveProfile(): Flow<SipMediaProfile> =
        combine(accountRepository.observeActiveExtension(), revision) { account, _ ->
            account?.let { read(it.accountKey()) } ?: CompatibilityMediaProfile.forAccount("")
        }

    override suspend fun profileFor(accountKey: String): SipMediaProfile = read(accountKey)

    override suspend fun storeFromLogin(
        accountKey: String,
        audio: List<String>?,
        video: List<String>?
    ) = writes.withLock {
        // The stored profile is read inside the lock, so a codec toggle running at the same time
        // cannot be overwritten by stale data.
        val profile = resolveMediaProfile(accountKey, audio, video, read(accountKey))
            .withRequiredFallbackAudio()
        write(accountKey, profile)
    }

    override suspend fun setAudioCodecEnabled(
        accountKey: String,
        codec: AudioCodec,
        enabled: Boolean
    ): Result<Unit> = writes.withLock {
        if (!ownsActiveAccount(accountKey)) return@withLock Result.failure(
            IllegalStateException("active account changed")
        )
        val profile = read(accountKey)
        if (codec !in profile.audio) return@withLock Result.failure(
            IllegalArgumentException("not offered")
        )
        // A compatibility-fallback profile must keep PCMU, so disabling it there fails.
        // Re-enabling it is still allowed.
        if (!enabled && profile.source == MediaProfileSource.CompatibilityFallback &&
            codec == AudioCodec.PCMU
        ) return@withLock Result.failure(IllegalStateException("fallback PCMU is required"))
        val disabled = if (enabled) profile.locallyDisabledAudio - codec
        else profile.locallyDisabledAudio + codec
        // Example: audio [PCMU, OPUS] with OPUS already disabled. Disabling PCMU gives {OPUS,
        // PCMU}, which covers every offered codec, so the call fails and nothing is written.
        if (profile.audio.all { it in disabled }) {
            return@withLock Result.failure(
                IllegalStateException("the last audio codec cannot be turned off")
            )
        }
        writeResult(accountKey, profile.copy(locallyDisabledAudio = disabled))
    }

    override suspend fun setVideoCodecEnabled(
        accountKey: String,
        codec: VideoCodec,
        enabled: Boolean
    ): Result<Unit> = writes.withLock {
        if (!ownsActiveAccount(accountKey)) return@withLock Result.failure(
            IllegalStateException("active account changed")
        )
        val profile = read(accountKey)
        if (codec !in profile.video) return@withLock Result.failure(
            IllegalArgumentException("not offered")
        )
        // Video has no required codec, but the same rule keeps at least one codec enabled.
        val disabled = if (enabled) profile.locallyDisabledVideo - codec
        else profile.locallyDisabledVideo + codec
        if (profile.video.all { it in disabled }) {
            return@withLock Result.failure(
                IllegalStateException("the last video codec cannot be turned off")
            )
        }
        writeResult(accountKey, profile.copy(locallyDisabledVideo = disabled))
    }

    /**
     * This reads without the mutex, so observers and profileFor see whatever was last written. The
     * fallback is applied before the empty check; if audio is still empty, the whole record is
     * replaced by the compatibility profile.
     */
    private fun read(accountKey: String): SipMediaProfile {
        val encoded = settings.getStringOrNull(storageKey(accountKey))
            ?: return CompatibilityMediaProfile.forAccount(accountKey)
        val record = try {
            json.decodeFromString(SipMediaProfileRecord.serializer(), encoded)
        } catch (_: SerializationException) {
            return CompatibilityMediaProfile.forAccount(accountKey)
        }
        val profile = record.toDomain(accountKey).withRequiredFallbackAudio()
        return if (profile.audio.isEmpty()) CompatibilityMediaProfile.forAccount(accountKey)
        else profile.withUsableAudio()
    }

    /**
     * Returns false when there is no active extension, so toggles fail instead of writing to an
     * account that is not active.
     */
    private fun ownsActiveAccount(accountKey: String): Boolean =
        accountRepository.getActiveExtension()?.accountKey() == accountKey

    private fun writeResult(accountKey: String, profile: SipMediaProfile): Result<Unit> = try {
        write(accountKey, profile)
        Result.success(Unit)
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (failure: Exception) {
        Result.failure(failure)
    }

    private fun write(accountKey: String, profile: SipMediaProfile) {
        settings.putString(
            storageKey(accountKey),
            json.encodeToString(SipMediaProfileRecord.serializer(), profile.toRecord())
        )
        // The bump comes after putString, so observers that read again see the new value.
        revision.update { it + 1 }
    }

    /**
     * Example: account key "100" maps to the settings key "media_profile.100".
     */
    private fun storageKey(accountKey: String) = "$PREFIX$accountKey"

    private companion object {
        const val PREFIX = "media_profile."
    }
}
