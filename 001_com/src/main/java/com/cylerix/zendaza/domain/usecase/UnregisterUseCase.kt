/*
 * Suspending use case whose invocation calls SipLifecycleCoordinator.goOffline and returns its
 * result.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.core.sip.SipLifecycleCoordinator

class UnregisterUseCase(private val lifecycle: SipLifecycleCoordinator) {
    suspend operator fun invoke() = lifecycle.goOffline()
}
