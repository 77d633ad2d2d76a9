/*
 * Brings the given SIP extension online by passing it to the lifecycle coordinator's goOnline,
 * with no other steps.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.core.sip.SipLifecycleCoordinator
import com.cylerix.zendaza.domain.model.SipExtension

class RegisterAccountUseCase(
    private val lifecycle: SipLifecycleCoordinator,
) {
    suspend operator fun invoke(extension: SipExtension) {
        lifecycle.goOnline(extension)
    }
}
