/*
 * Reads registration state from the lifecycle coordinator rather than a repository, returning its
 * StateFlow so collectors start with the current state.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.core.sip.SipLifecycleCoordinator
import com.cylerix.zendaza.domain.model.SipRegistrationState
import kotlinx.coroutines.flow.StateFlow

class ObserveRegistrationUseCase(private val lifecycle: SipLifecycleCoordinator) {
    operator fun invoke(): StateFlow<SipRegistrationState> = lifecycle.registrationState
}
