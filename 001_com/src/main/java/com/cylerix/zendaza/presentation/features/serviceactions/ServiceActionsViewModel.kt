/*
 * Exposes service availability as view state and turns user intents into one-shot events for
 * calls, conversations and contact restores. The state comes from observeServiceAvailability,
 * while each intent runs in its own coroutine and reports its result through sendEvent. Opening a
 * conversation depends on SessionOwnership: work starts only when a current owner exists, and it
 * runs through launchOwned under that owner.
 */
package com.cylerix.zendaza.presentation.features.serviceactions

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.domain.model.CallAttempt
import com.cylerix.zendaza.domain.model.ConversationAttempt
import com.cylerix.zendaza.domain.model.SmsAvailability
import com.cylerix.zendaza.domain.usecase.AddContactUseCase
import com.cylerix.zendaza.domain.usecase.ObserveServiceAvailabilityUseCase
import com.cylerix.zendaza.domain.usecase.PlaceCallUseCase
import com.cylerix.zendaza.domain.usecase.StartConversationUseCase
import com.cylerix.zendaza.presentation.model.toCallCommandFailure
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ServiceActionsViewModel(
    observeServiceAvailability: ObserveServiceAvailabilityUseCase,
    private val placeCall: PlaceCallUseCase,
    private val startConversation: StartConversationUseCase,
    private val addContact: AddContactUseCase,
    private val sessionOwnership: SessionOwnership,
) : BaseViewModel<ServiceActionsState, ServiceActionsIntent, ServiceActionsEvent>(
        initialState = ServiceActionsState(),
    ) {
        /**
         * Eager sharing starts collecting when the view model is built, so availability is current
         * before any UI subscribes. Each emission builds a fresh state with only availability set,
         * so any other state fields go back to their defaults.
         */
        override val viewState: StateFlow<ServiceActionsState> =
            observeServiceAvailability()
                .map { ServiceActionsState(availability = it) }
                .stateIn(
                    scope = viewModelScope,
                    started = SharingStarted.Eagerly,
                    initialValue = ServiceActionsState(),
                )

        /**
         * A contact restore emits no event, and whatever addContact returns is ignored here.
         */
        override fun processIntent(intent: ServiceActionsIntent) {
            when (intent) {
                is ServiceActionsIntent.Call -> call(intent.number, intent.withVideo)
                is ServiceActionsIntent.OpenConversation ->
                    openConversation(intent.peerName, intent.peerNumber)
                is ServiceActionsIntent.RestoreContact ->
                    viewModelScope.launch { addContact(intent.contact) }
            }
        }

        private fun call(
            number: String,
            isVideo: Boolean,
        ) {
            viewModelScope.launch {
                // A refusal reports its reason. A placed call still goes through
                // toCallCommandFailure: a non-null failure is sent as CallFailed, while a null
                // mapping falls to the elvis branch and sends CallPlaced.
                when (val result = placeCall(number, isVideo)) {
                    is CallAttempt.Refused -> sendEvent(ServiceActionsEvent.CallRefused(result.reason))
                    is CallAttempt.Placed ->
                        result.outcome
                            .toCallCommandFailure()
                            ?.let { sendEvent(ServiceActionsEvent.CallFailed(it)) }
                            ?: sendEvent(ServiceActionsEvent.CallPlaced)
                }
            }
        }

        private fun openConversation(
            peerName: String,
            peerNumber: String,
        ) {
            // With no signed-in owner, the method returns at once with the same RequiresLogin
            // refusal used when the owned launch fails.
            val owner =
                sessionOwnership.currentOwner()
                    ?: return sendEvent(
                        ServiceActionsEvent.MessagingRefused(SmsAvailability.RequiresLogin),
                    )
            // The owner is captured before launching, so the conversation's result belongs to the
            // session that was current when the user asked.
            val started =
                sessionOwnership.launchOwned(owner) {
                    when (val result = startConversation(peerName, peerNumber)) {
                        is ConversationAttempt.Refused ->
                            sendEvent(ServiceActionsEvent.MessagingRefused(result.reason))
                        is ConversationAttempt.Opened ->
                            sendEvent(ServiceActionsEvent.ConversationOpened(result.conversation))
                        // Failed is matched as a single value, not by type, so it carries no
                        // details to report.
                        ConversationAttempt.Failed ->
                            sendEvent(ServiceActionsEvent.ConversationFailed)
                    }
                }
            // No job was started for this owner, so messaging needs a fresh login
            if (started == null) {
                sendEvent(ServiceActionsEvent.MessagingRefused(SmsAvailability.RequiresLogin))
            }
        }
    }
