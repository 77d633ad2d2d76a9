package com.cylerix.zendaza.core.sip

import com.cylerix.zendaza.domain.model.RegistrationMediaProfile
import com.cylerix.zendaza.domain.model.SipMediaProfile
import com.cylerix.zendaza.domain.model.forRegistration
import java.util.concurrent.CancellationException

internal suspend fun loadRegistrationMediaProfile(loadProfile: suspend () -> SipMediaProfile): RegistrationMediaProfile =
  try {
    loadProfile().forRegistration()
  } catch (cause: CancellationException) {
    throw cause
  } catch (_: Exception) {
    // Any failure while loading falls back to the compatibility profile.
    RegistrationMediaProfile.Compatibility
  }

/**
 * Applies a consistent native registration profile, then a consistent compatibility profile if
 * the requested profile cannot be installed completely.
 */
internal fun applyMediaProfile(sink: CodecSink, profile: RegistrationMediaProfile): CodecApplication =
  when {
    sink.apply(profile) -> CodecApplication.Applied
    // Compatibility already failed here, so retrying it would only repeat the same failure.
    profile == RegistrationMediaProfile.Compatibility -> CodecApplication.Failed
    sink.apply(RegistrationMediaProfile.Compatibility) -> CodecApplication.AppliedFallback
    else -> CodecApplication.Failed
  }

private fun CodecSink.apply(profile: RegistrationMediaProfile): Boolean {
  // Clearing first keeps codecs from an earlier profile from mixing with this one.
  clearAudio()
  clearVideo()
  if (profile.audio.isEmpty()) return false
  if (!addDtmf()) {
    clearAudio()
    clearVideo()
    return false
  }
  // any stops at the first rejected codec, and clearing afterwards leaves the sink empty rather
  // than half-configured.
  if (profile.audio.any { !addAudio(it) } || profile.video.any { !addVideo(it) }) {
    clearAudio()
    clearVideo()
    return false
  }
  return true
}
