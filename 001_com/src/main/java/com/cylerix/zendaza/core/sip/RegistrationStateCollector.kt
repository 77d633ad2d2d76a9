/*
 * Copies each engine registration state into the coordinator's shared flow under its state mutex,
 * dropping states unless presence is Online and callbacks are enabled. Registered confirms the
 * desired account; failures and NotRegistered clear it.
 */
package com.cylerix.zendaza.core.sip

import com.cylerix.zendaza.core.telemetry.AnalyticsEvent
import com.cylerix.zendaza.domain.model.SipRegistrationState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

internal class RegistrationStateCollector(
    private val coordinator: SipLifecycleCoordinator,
) : FlowCollector<SipRegistrationState> {
    override suspend fun emit(rawState: SipRegistrationState) {
        with(coordinator) {
            stateMutex.withLock {
                // Engine state is only applied while online and callbacks are enabled.
                if (desired.value == SipPresence.Online && callbacksEnabled) {
                    // A failure is tracked only when it differs from the state already shown, so a
                    // repeated identical failure is reported once.
                    if (rawState.isFailure && _registrationState.value != rawState) {
                        analytics.track(AnalyticsEvent.RegistrationFailed(rawState))
                    }
                    _registrationState.value = rawState
                    if (rawState == SipRegistrationState.Registered) {
                        confirmedAccount = desiredAccount
                    } else if (rawState.isFailure || rawState == SipRegistrationState.NotRegistered) {
                        confirmedAccount = null
                    }
                }
            }
        }
    }
}
