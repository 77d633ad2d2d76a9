package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.core.telemetry.CrashReporter
import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.repository.SipRepository

/**
 * A native DTMF rejection is reported to [CrashReporter] as a non-fatal, while a digit rejected as
 * undialable before any native call returns [SipCommandOutcome.InvalidInput] and is not reported.
 */
class SendDtmfUseCase internal constructor(
    private val sipRepository: SipRepository,
    private val crashReporter: CrashReporter,
) {
    suspend operator fun invoke(callId: Long, digit: String): SipCommandOutcome {
        if (!isDialableDtmf(digit)) return SipCommandOutcome.InvalidInput
        // The outcome is returned unchanged whether or not it was reported.
        return sipRepository.sendDtmf(callId, digit).also { outcome ->
            if (outcome is SipCommandOutcome.NativeRejected) {
                crashReporter.recordNonFatal(DtmfRejectedException(outcome.code), "sip-send-dtmf")
            }
        }
    }
}

/**
 * Case-sensitive: "a" fails. Any string parsing to 0..9 passes, so "05" and "-0" do, while "10"
 * fails.
 */
private fun isDialableDtmf(digit: String): Boolean =
    digit in setOf("*", "#", "A", "B", "C", "D") || digit.toIntOrNull()?.let { it in 0..9 } == true
