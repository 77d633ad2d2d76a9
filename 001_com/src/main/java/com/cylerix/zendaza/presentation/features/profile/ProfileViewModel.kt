/*
 * Builds the profile screen's state by combining the registration, user status and active profile
 * flows into one ProfileState, rebuilt whenever any of them emits. The combined flow runs in
 * viewModelScope only while collected, stays alive five seconds after the last collector leaves,
 * and starts from a default ProfileState. A presence intent is handed to the status use case in a
 * coroutine.
 */
package com.cylerix.zendaza.presentation.features.profile

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.domain.model.SipRegistrationState
import com.cylerix.zendaza.domain.model.UserStatus
import com.cylerix.zendaza.domain.usecase.ObserveActiveProfileUseCase
import com.cylerix.zendaza.domain.usecase.ObserveRegistrationUseCase
import com.cylerix.zendaza.domain.usecase.ObserveUserStatusUseCase
import com.cylerix.zendaza.domain.usecase.SetUserStatusUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ProfileViewModel(
    observeRegistration: ObserveRegistrationUseCase,
    observeActiveProfile: ObserveActiveProfileUseCase,
    observeUserStatus: ObserveUserStatusUseCase,
    private val setUserStatus: SetUserStatusUseCase,
) : BaseViewModel<ProfileState, ProfileIntent, ProfileEvent>(ProfileState()) {

    /**
     * combine emits only after all three sources have emitted once, so until then collectors see
     * the default state.
     */
    override val viewState: StateFlow<ProfileState> = combine(
        observeRegistration(),
        observeUserStatus(),
        observeActiveProfile(),
    ) { reg, presence, profile ->
        ProfileState(
            name = profile.name,
            extension = profile.extension,
            domain = profile.domain,
            isRegistered = reg == SipRegistrationState.Registered,
            // Shown as offline unless registered or registering
            presence = when {
                presence == UserStatus.OFFLINE -> UserStatus.OFFLINE
                // Example: with presence ACTIVE, Registering keeps ACTIVE, but any state other
                // than Registered or Registering shows OFFLINE.
                reg != SipRegistrationState.Registered &&
                    reg != SipRegistrationState.Registering -> UserStatus.OFFLINE
                else -> presence
            },
            avatar = profile.avatar,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = ProfileState(),
    )

    override fun processIntent(intent: ProfileIntent) {
        when (intent) {
            is ProfileIntent.SetPresence -> viewModelScope.launch {
                // No state is set here directly; the shown presence changes only when the status
                // flow above emits.
                setUserStatus(intent.presence)
            }
        }
    }
}
