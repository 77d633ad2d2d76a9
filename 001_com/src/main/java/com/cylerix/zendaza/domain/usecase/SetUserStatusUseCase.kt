package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.core.sip.SipLifecycleCoordinator
import com.cylerix.zendaza.domain.model.UserStatus
import com.cylerix.zendaza.domain.repository.SipRepository
import com.cylerix.zendaza.domain.repository.UserSettingsRepository

/**
 * Applies the user's self-selected availability.
 *
 * - [UserStatus.ACTIVE] and [UserStatus.DND] first ensure the active account, if any, is online,
 *   then apply the do-not-disturb flag.
 * - [UserStatus.OFFLINE] takes the account offline via [SipLifecycleCoordinator.goOffline].
 */
class SetUserStatusUseCase(
    private val sipRepository: SipRepository,
    private val getActiveSipAccount: GetActiveSipAccountUseCase,
    private val userSettingsRepository: UserSettingsRepository,
    private val lifecycle: SipLifecycleCoordinator,
) {
    suspend operator fun invoke(status: UserStatus) {
        // The status is stored before any SIP work, so it stays saved even if going offline or
        // online then fails.
        userSettingsRepository.setUserStatus(status)

        if (status == UserStatus.OFFLINE) {
            lifecycle.goOffline()
            // The early return skips the DND update, so OFFLINE leaves the do-not-disturb flag as
            // it was.
            return
        }

        // With no active account nothing is brought online, but the DND flag is still applied.
        getActiveSipAccount()?.let { account -> lifecycle.ensureOnline(account) }
        // DND sets do-not-disturb; ACTIVE clears it.
        sipRepository.setDoNotDisturb(status == UserStatus.DND)
    }
}
