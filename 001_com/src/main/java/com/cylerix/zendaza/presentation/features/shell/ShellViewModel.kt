package com.cylerix.zendaza.presentation.features.shell

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.core.connectivity.NetworkMonitor
import com.cylerix.zendaza.core.push.PushOpenBus
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.core.telemetry.AnalyticsTracker
import com.cylerix.zendaza.domain.model.SmsAvailability
import com.cylerix.zendaza.domain.model.VoiceAvailability
import com.cylerix.zendaza.domain.repository.UserSettingsRepository
import com.cylerix.zendaza.domain.usecase.ObserveActiveProfileUseCase
import com.cylerix.zendaza.domain.usecase.ObserveCallHistoryUseCase
import com.cylerix.zendaza.domain.usecase.ObserveRegistrationUseCase
import com.cylerix.zendaza.domain.usecase.ObserveServiceAvailabilityUseCase
import com.cylerix.zendaza.domain.usecase.ReregisterUseCase
import com.cylerix.zendaza.domain.usecase.unseenMissedCallCount
import com.cylerix.zendaza.presentation.model.registrationAlert
import com.cylerix.zendaza.presentation.navigation.Destination
import com.cylerix.zendaza.presentation.navigation.screenName
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first

/**
 * Holds the authenticated shell's navigation state: the active tab and the
 * overlay route stack.
 */
class ShellViewModel(
    private val observeServiceAvailability: ObserveServiceAvailabilityUseCase,
    private val analytics: AnalyticsTracker,
    // Observed reactively: every change of the session owner after the first
    // emission resets the shell state.
    private val sessionOwnership: SessionOwnership,
    observeActiveProfile: ObserveActiveProfileUseCase,
    pushOpenBus: PushOpenBus,
    // Feeds the unseen missed-call badge on the Recents tab.
    observeCallHistory: ObserveCallHistoryUseCase,
    private val userSettings: UserSettingsRepository,
    private val reregister: ReregisterUseCase,
    // Feeds the registration alert banner, together with `networkMonitor`.
    private val observeRegistration: ObserveRegistrationUseCase,
    networkMonitor: NetworkMonitor,
) : BaseViewModel<ShellState, ShellIntent, ShellEvent>(
    ShellState(),
) {
    /** Monotonic id source for per-entry routes. */
    private var nextEntryId = 0L
    /**
     * Ids only increase, so two taps on the same peer still produce distinct requests, and an
     * acknowledgement can match exactly one of them.
     */
    private var nextConversationOpenRequestId = 0L

    /**
     * The initial tab is Messages when voice requires a login while SMS is
     * available, otherwise Dialer.
     */
    init {
        updateViewState { ShellState(tab = initialTab()) }
        // Rebuild the shell state whenever the session owner changes after
        // the first emission.
        viewModelScope.launch {
            // The first emission is skipped because the state set just above already reflects the
            // current owner.
            sessionOwnership.current.drop(1).collect {
                updateViewState { ShellState(tab = initialTab()) }
            }
        }

        // Mirror the active profile into the state.
        viewModelScope.launch {
            observeActiveProfile().collect { profile ->
                updateViewState { it.copy(profile = profile) }
            }
        }

        // Derive the registration alert from the registration state and
        // connectivity; the reducer also sees the previous alert.
        viewModelScope.launch {
            combine(observeRegistration(), networkMonitor.isOnline) { state, online ->
                state to online
            }.collect { (state, online) ->
                updateViewState {
                    // The previous alert is passed so the result can depend on what was already
                    // shown.
                    it.copy(
                        registrationAlert = registrationAlert(state, online, it.registrationAlert),
                    )
                }
            }
        }

        // Keep the Recents-tab unseen missed-call badge in sync with the call
        // history and the persisted watermark.
        viewModelScope.launch {
            combine(
                observeCallHistory(),
                userSettings.recentsSeenCallId,
            ) { records, seenCallId -> records to seenCallId }
                .collect { (records, seenCallId) ->
                    if (seenCallId == null) {
                        // First run: seed the watermark to the newest call so
                        // pre-existing history doesn't count as "unseen".
                        userSettings.setRecentsSeenCallId(records.maxOfOrNull { it.id } ?: 0L)
                        // With empty history the watermark is seeded to 0; the badge stays 0 until
                        // the written watermark comes back through this combine.
                        updateViewState { it.copy(unseenMissedCalls = 0) }
                    } else {
                        val count = unseenMissedCallCount(records, seenCallId)
                        updateViewState { it.copy(unseenMissedCalls = count) }
                    }
                }
        }

        // Notification tap routing, only for a current session owner that is
        // owned. A blank peer opens the Messages tab root; otherwise a
        // conversation open request is issued.
        viewModelScope.launch {
            pushOpenBus.opens.collect { peer ->
                val owner = sessionOwnership.currentOwner() ?: return@collect
                if (!sessionOwnership.owns(owner)) return@collect
                if (peer.isNullOrBlank()) {
                    updateViewState {
                        // Clearing the stack makes the Messages tab root visible instead of a
                        // route left on top.
                        it.copy(tab = Destination.MESSAGES, stack = emptyList())
                    }
                } else {
                    updateViewState {
                        it.copy(
                            conversationOpenRequest = ConversationOpenRequest(
                                ++nextConversationOpenRequestId,
                                peer,
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Re-registers through [ReregisterUseCase] and keeps the in-flight flag
     * until the observed registration state changes or the settle timeout
     * passes. A failing re-register call is ignored; the wait still runs.
     */
    private fun retryRegistration() {
        // Re-entry guard while a retry is in flight.
        if (viewState.value.retryingRegistration) return
        // The flag is set before the coroutine starts, so a second RetryRegistration arriving
        // right away is already rejected by the guard.
        updateViewState { it.copy(retryingRegistration = true) }
        viewModelScope.launch {
            // Read before the call, so any later transition counts as the
            // outcome of this retry.
            val before = observeRegistration().value
            try {
                reregister()
            } catch (ce: CancellationException) {
                // Cancellation must propagate, or cancelling the view model scope would be
                // swallowed here and the wait below would still run.
                throw ce
            } catch (_: Exception) {
            }
            // A timeout yields null instead of throwing, so the flag is cleared whether or not the
            // state changed within 15 seconds.
            withTimeoutOrNull(RETRY_SETTLE_TIMEOUT_MS) {
                // Completes on the first state that differs from the snapshot; a state equal to it
                // is not counted as an outcome.
                observeRegistration().first { it != before }
            }
            updateViewState { it.copy(retryingRegistration = false) }
        }
    }

    override fun processIntent(intent: ShellIntent) {
        when (intent) {
            ShellIntent.RetryRegistration -> retryRegistration()
            is ShellIntent.SelectTab -> {
                analytics.setScreen(intent.tab.screenName())
                // Switching tabs always discards the overlay stack, so a route never stays open
                // across tabs.
                updateViewState { it.copy(tab = intent.tab, stack = emptyList()) }
            }
            is ShellIntent.RecentsDisplayed -> {
                // Only advance the badge when Recents is the active tab and
                // no route covers it.
                val current = viewState.value
                if (current.tab == Destination.RECENTS && current.route == null) {
                    val seenCallId = intent.latestCallId
                    // Persisting the watermark recomputes the badge through
                    // the call-history combine.
                    viewModelScope.launch {
                        // The id from the intent is stored as given; the badge is recomputed when
                        // the watermark flow emits it.
                        userSettings.setRecentsSeenCallId(seenCallId)
                    }
                }
            }
            is ShellIntent.ShowThread -> replaceWith(MainRoute.Thread(intent.conversation))
            // Each open draws a new id, so opening the same kind of route twice gives two distinct
            // entries; Settings carries no id.
            ShellIntent.OpenNewMessage -> push(MainRoute.NewMessage(newEntryId()))
            is ShellIntent.OpenCallDetail -> push(MainRoute.CallDetail(intent.number))
            is ShellIntent.OpenContact -> push(MainRoute.ViewContact(intent.contact))
            is ShellIntent.OpenNewContact ->
                push(MainRoute.NewContact(newEntryId(), intent.number))
            is ShellIntent.OpenEditContact ->
                push(MainRoute.EditContact(intent.contactId, newEntryId()))
            ShellIntent.OpenEditProfile -> push(MainRoute.EditProfile(newEntryId()))
            ShellIntent.OpenSettings -> push(MainRoute.Settings)
            // dropLast on an empty stack returns an empty list, so CloseRoute with no route open
            // changes nothing.
            ShellIntent.CloseRoute -> updateViewState { it.copy(stack = it.stack.dropLast(1)) }
            ShellIntent.CloseAllRoutes -> updateViewState { it.copy(stack = emptyList()) }
            is ShellIntent.ConversationOpenConsumed -> updateViewState {
                // Only clear the EXACT request the UI consumed — a stale ack
                // must not drop a newer notification tap.
                val current = it.conversationOpenRequest
                if (current != null && current.id == intent.requestId) {
                    it.copy(conversationOpenRequest = null)
                } else {
                    it
                }
            }
        }
    }

    /**
     * Navigation actions from the tab roots push a route (keeping the root);
     * ShowThread replaces the stack, so Back from a thread returns to the
     * tab root.
     */
    private fun push(route: MainRoute) {
        // Keep the analytics screen in step with the route on top.
        analytics.setScreen(route.screenName())
        updateViewState { it.copy(stack = it.stack + route) }
    }

    private fun replaceWith(route: MainRoute) {
        // The stack is reduced to this single route, so Back from it returns to the tab root.
        updateViewState { it.copy(stack = listOf(route)) }
    }

    /** Each per-entry route open is a FRESH entry. */
    private fun newEntryId(): Long = ++nextEntryId

    private fun initialTab(): Destination {
        // Availability is read once here, so the tab follows it only at creation and on owner
        // changes, not continuously.
        val availability = observeServiceAvailability.current()
        return if (availability.voice == VoiceAvailability.RequiresLogin &&
            availability.sms == SmsAvailability.Available
        ) {
            Destination.MESSAGES
        } else {
            Destination.DIALER
        }
    }

    private companion object {
        // Upper bound for waiting on a registration state change after a retry.
        const val RETRY_SETTLE_TIMEOUT_MS = 15_000L
    }
}
