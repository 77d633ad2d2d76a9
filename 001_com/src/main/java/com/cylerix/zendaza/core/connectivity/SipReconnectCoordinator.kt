package com.cylerix.zendaza.core.connectivity

import com.cylerix.zendaza.domain.repository.AuthRepository
import com.cylerix.zendaza.domain.usecase.ReregisterUseCase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/**
 * Re-registers SIP over the current network whenever it may have changed —
 * a network change ([NetworkMonitor.changes]) or a resume from background
 * ([AppForegroundMonitor.foregrounded]).
 *
 * Changes collapse over [SETTLE_MS] so a hand-off that flaps connectivity
 * doesn't trigger multiple back-to-back REGISTERs.
 */
class SipReconnectCoordinator(
    networkMonitor: NetworkMonitor,
    appForegroundMonitor: AppForegroundMonitor,
    private val authRepository: AuthRepository,
    private val reregister: ReregisterUseCase,
    scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) {

    init {
        scope.launch {
            // Both sources feed one debounce, so a network change and a resume close together give
            // one REGISTER.
            merge(networkMonitor.changes, appForegroundMonitor.foregrounded)
                .debounce(SETTLE_MS)
                // No-op without a live voice session.
                .collect {
                    // Checked when the settled event fires, not when the triggering event arrived.
                    if (!authRepository.hasVoiceSession()) return@collect
                    // Failures are swallowed; cancellation is rethrown.
                    try {
                        reregister()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (_: Exception) {
                    }
                }
        }
    }

    private companion object {
        /**
         * With 2 s, a change at 0 s and a resume at 1.5 s give one reregister at 3.5 s.
         */
        const val SETTLE_MS = 2_000L
    }
}
