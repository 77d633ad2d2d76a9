package com.cylerix.zendaza.core.sip

import com.cylerix.zendaza.core.telemetry.AnalyticsTracker
import com.cylerix.zendaza.domain.model.CallState
import com.cylerix.zendaza.domain.model.SipExtension
import com.cylerix.zendaza.domain.model.SipRegistrationState
import com.cylerix.zendaza.domain.model.UserStatus
import com.cylerix.zendaza.domain.repository.SipRepository
import com.cylerix.zendaza.domain.repository.UserSettingsRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * How long registration waits for the account to be either confirmed or
 * rejected before giving up.
 */
const val SIP_REGISTRATION_TIMEOUT_MS = 15_000L

/**
 * The single owner of the SIP engine's registration lifecycle.
 *
 * Callers express intent (`goOnline`, `refresh`, `goOffline`); the coordinator
 * serializes the engine work and applies only the newest request.
 */
class SipLifecycleCoordinator(
    private val sipRepository: SipRepository,
    private val userSettingsRepository: UserSettingsRepository,
    internal val analytics: AnalyticsTracker,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
) {
    internal val stateMutex = Mutex()
    private val engineMutex = Mutex()
    internal val desired = MutableStateFlow(SipPresence.Offline)
    /**
     * The generation is kept in a StateFlow so the registration wait can see newer requests.
     */
    private val generation = MutableStateFlow(0L)
    internal val _registrationState = MutableStateFlow(SipRegistrationState.NotRegistered)
    internal var desiredAccount: SipExtension? = null
    internal var confirmedAccount: SipExtension? = null
    internal var callbacksEnabled = false
    private var offlineApplied = false
    private var runningOperation: RunningOperation? = null
    /**
     * This is read and written only under engineMutex.
     */
    private var engineAccount: SipExtension? = null

    val presence: StateFlow<SipPresence> = desired.asStateFlow()
    val registrationState: StateFlow<SipRegistrationState> = _registrationState.asStateFlow()

    init {
        // Mirror the engine's registration state once callbacks are enabled.
        scope.launch {
            sipRepository.registrationState.collect(RegistrationStateCollector(this@SipLifecycleCoordinator))
        }
    }

    /**
     * Register for inbound calls and presence, and wait until the attempt has settled.
     */
    suspend fun goOnline(account: SipExtension) {
        val operation = stateMutex.withLock {
            // A finished job counts as no operation at all.
            val active = runningOperation.takeIf { it?.job?.isActive == true }
            if (
                active?.kind == OperationKind.Online &&
                active.account == account
            ) {
                // An identical request is already running: wait for it instead of restarting it.
                active.job
            } else if (active == null &&
                desired.value == SipPresence.Online &&
                confirmedAccount == account &&
                _registrationState.value == SipRegistrationState.Registered
            ) {
                // The account is already confirmed as registered, so this returns at once without
                // touching the engine.
                null
            } else {
                desired.value = SipPresence.Online
                desiredAccount = account
                confirmedAccount = null
                // Callbacks stay off until register returns, so the engine's old registration
                // state is not mirrored for the new account.
                callbacksEnabled = false
                // Clearing this makes the next goOffline unregister again instead of being
                // skipped.
                offlineApplied = false
                _registrationState.value = SipRegistrationState.Registering
                // Bumping the generation makes any older operation stop at its next isCurrent
                // check, so it cannot overwrite the state this request sets.
                val generation = nextGenerationLocked()
                // The new operation joins the previous job before it starts, so the two
                // operations' engine calls never interleave.
                launchOperationLocked(OperationKind.Online, account, generation, active?.job) {
                    registerAccount(account, generation)
                }
            }
        } ?: return
        operation.join()
    }

    /**
     * Idempotently enforce the desired registered state. Unlike [goOnline], it does
     * not tear down an equivalent confirmed registration.
     */
    suspend fun ensureOnline(account: SipExtension) {
        val confirmed = stateMutex.withLock {
            desired.value == SipPresence.Online &&
                confirmedAccount == account &&
                _registrationState.value == SipRegistrationState.Registered
        }
        if (confirmed) return
        goOnline(account)
    }

    /**
     * Refresh an already-online registration. If the newest user intent is offline,
     * an older refresh cannot turn the application back online.
     */
    suspend fun refresh() {
        val operation = stateMutex.withLock {
            if (
                desired.value == SipPresence.Offline ||
                runningOperation?.job?.isActive == true
            ) return

            val generation = nextGenerationLocked()
            launchOperationLocked(
                OperationKind.Refresh,
                desiredAccount,
                generation,
                previous = null,
            ) { refreshRegistration(generation) }
        }
        operation.join()
    }

    /**
     * Clear the desired presence and stop future registration before unregistering.
     * The monotonically increasing request number prevents a late online outcome
     * from overwriting the offline state.
     */
    suspend fun goOffline() {
        val operation = stateMutex.withLock {
            val active = runningOperation.takeIf { it?.job?.isActive == true }
            if (
                desired.value == SipPresence.Offline &&
                active?.kind == OperationKind.Offline
            ) {
                // An offline request is already running: wait for it instead of restarting it.
                active.job
            } else if (
                desired.value == SipPresence.Offline &&
                active == null &&
                offlineApplied
            ) {
                null
            } else {
                desired.value = SipPresence.Offline
                desiredAccount = null
                confirmedAccount = null
                callbacksEnabled = false
                // The state is shown as NotRegistered at once, before the engine has finished
                // unregistering.
                _registrationState.value = SipRegistrationState.NotRegistered
                val generation = nextGenerationLocked()
                // Unregistering waits for the previous operation to finish.
                launchOperationLocked(OperationKind.Offline, account = null, generation, active?.job) {
                    unregister(generation)
                }
            }
        } ?: return
        operation.join()
    }

    private enum class OperationKind { Online, Offline, Refresh }

    private data class RunningOperation(
        val kind: OperationKind,
        val account: SipExtension?,
        val generation: Long,
        val job: Job,
    )

    private fun launchOperationLocked(
        kind: OperationKind,
        account: SipExtension?,
        generation: Long,
        previous: Job?,
        block: suspend () -> Unit,
    ): Job {
        val job = scope.launch {
            try {
                try {
                    previous?.join()
                    block()
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so it is not reported as a failure and does not
                    // change the registration state.
                    throw e
                } catch (e: Exception) {
                    println("SipLifecycle: $kind failed (${e::class.simpleName}): ${e.message}")
                    stateMutex.withLock {
                        // A failure from a superseded generation is only logged, so it cannot
                        // overwrite the state of a newer request.
                        if (this@SipLifecycleCoordinator.generation.value == generation) {
                            _registrationState.value = if (desired.value == SipPresence.Offline) {
                                SipRegistrationState.NotRegistered
                            } else {
                                SipRegistrationState.NetworkFailed
                            }
                            confirmedAccount = null
                        }
                    }
                }
            } finally {
                stateMutex.withLock {
                    // Only clear the slot if it still belongs to this operation.
                    if (runningOperation?.generation == generation) {
                        runningOperation = null
                    }
                }
            }
        }
        /**
         * This is assigned while stateMutex is held, and the job's finally block needs that lock,
         * so the slot is always set before the job can clear it.
         */
        runningOperation = RunningOperation(kind, account, generation, job)
        return job
    }

    private suspend fun registerAccount(account: SipExtension, generation: Long) {
        if (!isCurrent(generation, SipPresence.Online)) return
        // A call that has not Ended keeps the engine untouched. The coordinator just mirrors the
        // engine's current state.
        if (sipRepository.calls.value.any { it.state != CallState.Ended }) {
            // Leave the engine alone while a call is live and mirror its current state.
            stateMutex.withLock {
                if (!isCurrentLocked(generation, SipPresence.Online)) return
                callbacksEnabled = true
                _registrationState.value = sipRepository.registrationState.value
            }
            return
        }
        engineMutex.withLock {
            // Presence can change while waiting for the lock or for each engine call, so it is
            // checked again before each one.
            if (!isCurrent(generation, SipPresence.Online)) return
            // Drop a registration held for a different account first.
            if (engineAccount != null && engineAccount != account) {
                sipRepository.unregister()
                engineAccount = null
            }
            if (!isCurrent(generation, SipPresence.Online)) return
            sipRepository.register(account)
            engineAccount = account
        }

        stateMutex.withLock {
            if (!isCurrentLocked(generation, SipPresence.Online)) return
            callbacksEnabled = true
            _registrationState.value = sipRepository.registrationState.value
        }
        // Apply the persisted DND status to the new registration.
        if (!isCurrent(generation, SipPresence.Online)) return
        // DND is pushed after the state is mirrored, and only if this generation is still current.
        sipRepository.setDoNotDisturb(
            userSettingsRepository.userStatus.value == UserStatus.DND,
        )

        // Wait up to 15 seconds for a terminal outcome or a newer generation.
        val settled = withTimeoutOrNull(SIP_REGISTRATION_TIMEOUT_MS) {
            // Combining with the generation lets a newer request end this wait early. The check
            // that follows then returns without touching state.
            combine(sipRepository.registrationState, this@SipLifecycleCoordinator.generation) { reg, gen -> reg to gen }
                .first(SettledAttemptPredicate(generation))
        }
        stateMutex.withLock {
            if (!isCurrentLocked(generation, SipPresence.Online)) return
            val terminal = settled?.first
            if (terminal == null) {
                // No terminal outcome within the timeout: treat it as a network failure.
                _registrationState.value = SipRegistrationState.NetworkFailed
                confirmedAccount = null
            } else {
                _registrationState.value = terminal
                confirmedAccount =
                    if (terminal == SipRegistrationState.Registered) account else null
            }
        }
    }

    private suspend fun refreshRegistration(generation: Long) {
        if (!isCurrent(generation, SipPresence.Online)) return
        if (sipRepository.calls.value.any { it.state != CallState.Ended }) return
        engineMutex.withLock {
            if (isCurrent(generation, SipPresence.Online)) {
                sipRepository.reregister()
            }
        }
    }

    private suspend fun unregister(generation: Long) {
        // The lock order is always engineMutex, then stateMutex. No code takes engineMutex while
        // holding stateMutex.
        engineMutex.withLock {
            if (!isCurrent(generation, SipPresence.Offline)) return
            sipRepository.unregister()
            engineAccount = null
        }
        stateMutex.withLock {
            if (!isCurrentLocked(generation, SipPresence.Offline)) return
            // This lets a repeated goOffline return without unregistering again.
            offlineApplied = true
            _registrationState.value = SipRegistrationState.NotRegistered
        }
    }

    /**
     * This must be called under stateMutex. For example, 3 becomes 4.
     */
    private fun nextGenerationLocked(): Long {
        val next = generation.value + 1
        generation.value = next
        return next
    }

    /**
     * This takes stateMutex, which is not reentrant, so calling it while already holding that lock
     * would deadlock.
     */
    private suspend fun isCurrent(generation: Long, presence: SipPresence): Boolean {
        return stateMutex.withLock { isCurrentLocked(generation, presence) }
    }

    private fun isCurrentLocked(generation: Long, presence: SipPresence): Boolean {
        return this.generation.value == generation && desired.value == presence
    }
}
