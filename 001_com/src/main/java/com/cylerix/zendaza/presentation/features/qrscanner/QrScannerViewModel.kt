package com.cylerix.zendaza.presentation.features.qrscanner

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.core.connectivity.NetworkMonitor
import com.cylerix.zendaza.core.telemetry.AnalyticsEvent
import com.cylerix.zendaza.core.telemetry.AnalyticsTracker
import com.cylerix.zendaza.core.telemetry.LoginFailureReason
import com.cylerix.zendaza.core.telemetry.LoginMethod
import com.cylerix.zendaza.core.telemetry.toLoginFailureReason
import com.cylerix.zendaza.domain.model.loginFailure
import com.cylerix.zendaza.domain.usecase.CommitSessionUseCase
import com.cylerix.zendaza.domain.usecase.LoginByQrCodeUseCase
import com.cylerix.zendaza.domain.usecase.RollbackStagedSessionUseCase
import com.cylerix.zendaza.domain.usecase.VerifyVoiceRegistrationUseCase
import com.cylerix.zendaza.presentation.util.QrDestination
import com.cylerix.zendaza.presentation.util.QrDestinationPolicy
import com.cylerix.zendaza.presentation.util.QrDestinationVerdict
import com.cylerix.zendaza.presentation.util.QrParseResult
import com.cylerix.zendaza.presentation.util.QrPayloadParser
import com.cylerix.zendaza.presentation.util.toMessage
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.qr_error_invalid_domain

/**
 * Drives the QR login screen: parses scanned codes, asks the user to confirm the
 * server a code points to, then logs in, verifies the voice registration and
 * commits the session.
 */
class QrScannerViewModel(
    private val loginByQrCode: LoginByQrCodeUseCase,
    private val analytics: AnalyticsTracker,
    private val verifyVoiceRegistration: VerifyVoiceRegistrationUseCase,
    private val commitSession: CommitSessionUseCase,
    private val rollbackStagedSession: RollbackStagedSessionUseCase,
    private val destinationPolicy: QrDestinationPolicy,
    private val networkMonitor: NetworkMonitor,
) : BaseViewModel<QrScannerState, QrScannerIntent, QrScannerEvent>(QrScannerState()) {

    /** The scan whose server is being confirmed. */
    private var pendingScan: PendingScan? = null

    /** The login attempt in flight, so cancelling the screen can abort it. */
    private var loginJob: Job? = null

    /**
     * The most recently declined scan and when it was declined, so the same
     * payload is ignored for a moment if it is read again.
     */
    private var declinedScan: DeclinedScan? = null

    /** A code that has been read and is waiting for its server to be confirmed. */
    private class PendingScan(
        val rawPayload: String,
        val qrCode: String,
        val destination: QrDestination,
    )

    /** A code the user turned down, kept so the camera cannot immediately re-raise it. */
    private class DeclinedScan(
        val rawPayload: String,
        val at: TimeMark,
    )

    override fun processIntent(intent: QrScannerIntent) {
        when (intent) {
            QrScannerIntent.Start -> onStarted()
            is QrScannerIntent.CodeScanned -> onCodeScanned(intent.raw)
            QrScannerIntent.ConfirmDestination -> onConfirmed()
            QrScannerIntent.DismissDestination -> onDismissed()
            QrScannerIntent.Cancel -> onCancelled()
        }
    }

    private fun onStarted() {
        // A restart while a login is still running is ignored, so the pending scan and cooldown
        // are not wiped under the in-flight attempt.
        if (loginJob?.isActive == true) return
        pendingScan = null
        declinedScan = null
        updateViewState { it.copy(status = ScanStatus.Scanning, destination = null, message = null) }
    }

    private fun onCodeScanned(raw: String) {
        // Readings are ignored unless scanning, while a login runs, and for a
        // recently declined code.
        if (viewState.value.status != ScanStatus.Scanning) return
        // Status alone is not enough here, because a cancelled or finished login can leave the
        // status at Scanning while the job is still winding down.
        if (loginJob?.isActive == true) return
        if (isCoolingDown(raw)) return

        when (val parsed = QrPayloadParser.parse(raw)) {
            is QrParseResult.Invalid -> {
                trackFailure(LoginFailureReason.InvalidCode)
                updateViewState { it.copy(message = parsed.error.toMessage()) }
            }

            is QrParseResult.Valid -> offer(raw, parsed)
        }
    }

    /** Checks the server named by a successfully parsed QR, and asks the user to confirm it. */
    private fun offer(raw: String, parsed: QrParseResult.Valid) {
        // Only a RequiresConfirmation verdict leads to the dialog, and every other verdict is
        // reported as an invalid domain.
        when (val verdict = destinationPolicy.evaluate(parsed.sipDomain, parsed.port)) {
            is QrDestinationVerdict.RequiresConfirmation -> {
                pendingScan = PendingScan(raw, parsed.qrCode, verdict.destination)
                updateViewState {
                    it.copy(
                        status = ScanStatus.Confirming,
                        destination = verdict.destination.display,
                        message = null,
                    )
                }
            }

            else -> {
                trackFailure(LoginFailureReason.InvalidDomain)
                updateViewState { it.copy(message = Res.string.qr_error_invalid_domain) }
            }
        }
    }

    private fun onConfirmed() {
        // A confirm that arrives after the dialog has been dismissed, cancelled or already
        // confirmed does nothing.
        if (viewState.value.status != ScanStatus.Confirming) return
        val scan = pendingScan ?: return

        // Moving to Loading before the launch makes further scans and repeated confirms fall
        // through their status checks, so only one login starts per confirmation.
        updateViewState {
            it.copy(status = ScanStatus.Loading, destination = null, message = null)
        }
        loginJob = viewModelScope.launch { logIn(scan) }
    }

    private fun onDismissed() {
        if (viewState.value.status != ScanStatus.Confirming) return
        // The declined payload is put on cooldown so the same code does not
        // immediately raise the dialog again.
        release(cooldownFor = pendingScan?.rawPayload)
    }

    private suspend fun logIn(scan: PendingScan) {
        val destination = scan.destination.display

        val result = loginByQrCode(scan.qrCode, destination)
        // Each failure becomes a pair of the user message and the analytics reason, and the
        // current online state is passed along when the error is classified.
        val failure = if (result.isFailure) {
            val registrationFailure = result.exceptionOrNull()
                ?.let { loginFailure(it, networkMonitor.isOnline.value) }
            registrationFailure.toLoginMessage() to registrationFailure.toLoginFailureReason()
        } else {
            // The session is only committed once the voice registration checks out.
            val outcome = verifyVoiceRegistration()
            // A null message from the verification outcome means it passed, which leaves failure
            // null and lets the flow continue.
            outcome.toMessage()?.let { it to outcome.toLoginFailureReason() }
        }

        if (failure != null) {
            trackFailure(failure.second)
            failed(scan, failure.first)
            return
        }

        // This line is reached only after both the QR login and the voice verification have
        // succeeded.
        commitSession()

        analytics.track(AnalyticsEvent.LoginCompleted(LoginMethod.QrCode))

        // The login finished, so nothing should stay pending or cooling down.
        pendingScan = null
        declinedScan = null
        updateViewState { it.copy(status = ScanStatus.Closed, destination = null, message = null) }
        sendEvent(QrScannerEvent.LoggedIn)
    }

    private fun trackFailure(reason: LoginFailureReason) {
        analytics.track(AnalyticsEvent.LoginFailed(LoginMethod.QrCode, reason))
    }

    /** Returns to scanning and puts [scan] on cooldown, so the camera cannot raise the dialog again right away. */
    private fun failed(scan: PendingScan, message: StringResource) {
        // A failed login uses the same cooldown as a dismissal, so the code still in front of the
        // camera does not retry at once.
        declinedScan = DeclinedScan(scan.rawPayload, TimeSource.Monotonic.markNow())
        pendingScan = null
        updateViewState {
            it.copy(status = ScanStatus.Scanning, destination = null, message = message)
        }
    }

    private fun onCancelled() {
        // This is read before the status changes to Closed below, because afterwards it could no
        // longer tell whether a login was in progress.
        val wasSigningIn = viewState.value.status == ScanStatus.Loading

        // The job is cancelled before any rollback starts, so the interrupted login cannot stage
        // anything after the rollback has run.
        loginJob?.cancel()
        loginJob = null

        pendingScan = null
        declinedScan = null
        updateViewState {
            it.copy(status = ScanStatus.Closed, destination = null, message = null)
        }
        // Discard any session the interrupted login may have staged.
        if (wasSigningIn) viewModelScope.launch { rollbackStagedSession() }
        sendEvent(QrScannerEvent.NavigateBack)
    }

    /**
     * Returns to scanning, optionally leaving [cooldownFor] ignored for a moment
     * if it is scanned again.
     */
    private fun release(cooldownFor: String?) {
        if (cooldownFor != null) {
            // Only one declined payload is remembered, and a new one replaces it.
            declinedScan = DeclinedScan(cooldownFor, TimeSource.Monotonic.markNow())
        }
        pendingScan = null
        // The message is left unchanged, unlike in the other transitions.
        updateViewState { it.copy(status = ScanStatus.Scanning, destination = null) }
    }

    private fun isCoolingDown(raw: String): Boolean {
        val previous = declinedScan ?: return false
        // If a code is declined at time t, the same payload is ignored at t+2s and accepted again
        // from t+3s. A different payload is never held back.
        return previous.rawPayload == raw && previous.at.elapsedNow() < RESCAN_COOLDOWN
    }

    private companion object {
        /** How long a declined code is ignored if it is scanned again. */
        val RESCAN_COOLDOWN = 3.seconds
    }
}
