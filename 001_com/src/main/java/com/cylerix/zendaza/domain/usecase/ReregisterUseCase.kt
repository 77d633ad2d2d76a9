package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.core.sip.SipLifecycleCoordinator

/**
 * The private constructor lets tests swap the action; the public one always calls
 * lifecycle.refresh().
 */
class ReregisterUseCase private constructor(
    private val action: suspend () -> Unit,
) {
    constructor(lifecycle: SipLifecycleCoordinator) : this({ lifecycle.refresh() })

    suspend operator fun invoke() = action()

    companion object {
        // Builds an instance with a custom re-registration action, for tests.
        internal fun testing(action: suspend () -> Unit) = ReregisterUseCase(action)
    }
}
