package com.cylerix.zendaza.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cylerix.zendaza.core.platform.SystemBackHandler
import com.cylerix.zendaza.domain.model.needsSmsLogin
import com.cylerix.zendaza.domain.model.needsVoiceLogin
import com.cylerix.zendaza.presentation.components.AppSnackbarState
import com.cylerix.zendaza.presentation.features.serviceactions.ServiceActionsEvent
import com.cylerix.zendaza.presentation.features.serviceactions.ServiceActionsIntent
import com.cylerix.zendaza.presentation.features.serviceactions.ServiceActionsViewModel
import com.cylerix.zendaza.presentation.features.shell.ShellIntent
import com.cylerix.zendaza.presentation.features.shell.ShellViewModel
import com.cylerix.zendaza.presentation.util.messageResource
import com.cylerix.zendaza.presentation.util.refusalMessage
import org.jetbrains.compose.resources.getString
import org.koin.compose.viewmodel.koinViewModel
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.service_conversation_open_failed

/**
 * The post-login shell: the [ShellViewModel] owns route navigation and the
 * [ServiceActionsViewModel] handles calls and conversations. Shows either the
 * pushed route or the main tabs, and reports the service events on the snackbar.
 */
@Composable
fun MainScaffold(
    onLogout: () -> Unit,
    onLoggedIn: () -> Unit,
    snackbar: AppSnackbarState,
    undoSnackbar: AppSnackbarState,
    shell: ShellViewModel = koinViewModel(),
    actions: ServiceActionsViewModel = koinViewModel(),
) {
    val state by shell.viewState.collectAsStateWithLifecycle()
    val actionsState by actions.viewState.collectAsStateWithLifecycle()

    // A pushed route owns the back gesture so it returns to the previous screen,
    // not out of the app; the tab root stays with the platform.
    SystemBackHandler(enabled = state.route != null) { shell.sendIntent(ShellIntent.CloseRoute) }

    // Consume each conversation open request once by its id and hand the peer
    // to the service actions, which open the conversation.
    val conversationOpenRequest = state.conversationOpenRequest
    // Keyed on the id, not the request, so the effect restarts only for a new request. When the
    // consumed request clears to null, the effect restarts and does nothing.
    LaunchedEffect(conversationOpenRequest?.id) {
        conversationOpenRequest?.let { request ->
            shell.sendIntent(ShellIntent.ConversationOpenConsumed(request.id))
            actions.sendIntent(ServiceActionsIntent.OpenConversation(request.peerNumber, request.peerNumber))
        }
    }

    // Surface the one-shot service events: close all routes once a call is
    // placed, push the thread on open, and report failures and refusals.
    LaunchedEffect(actions) {
        // Keyed on the view model instance, so collection runs for as long as it stays the same.
        // Events are handled one at a time, and the suspending getString delays the next event.
        actions.viewEvents.collect { event ->
            when (event) {
                ServiceActionsEvent.CallPlaced -> shell.sendIntent(ShellIntent.CloseAllRoutes)
                is ServiceActionsEvent.ConversationOpened -> shell.sendIntent(ShellIntent.ShowThread(event.conversation))
                is ServiceActionsEvent.CallFailed -> snackbar.show(getString(event.failure.messageResource()))
                is ServiceActionsEvent.CallRefused -> event.reason.refusalMessage()?.let { snackbar.show(getString(it)) }
                is ServiceActionsEvent.MessagingRefused ->
                    event.reason.refusalMessage()?.let { snackbar.show(getString(it)) }
                ServiceActionsEvent.ConversationFailed ->
                    snackbar.show(getString(Res.string.service_conversation_open_failed))
            }
        }
    }

    // Routes and tabs share this callback, so messaging from either one goes through
    // OpenConversation and ends in the ConversationOpened push above.
    val onMessagePeer: (String, String) -> Unit = { name, number ->
        actions.sendIntent(ServiceActionsIntent.OpenConversation(name, number))
    }

    // Copied to a local so the null check smart-casts; the delegated state property cannot be
    // smart-cast.
    val route = state.route
    if (route != null) {
        MainRouteContent(route, shell::sendIntent, actions::sendIntent, onMessagePeer, snackbar, undoSnackbar)
    } else {
        // Availability is read only for the tabs, whose account-blocked flags depend on it.
        val voiceBlocked = actionsState.availability.voice.needsVoiceLogin
        val smsBlocked = actionsState.availability.sms.needsSmsLogin
        MainTabs(
            state = state,
            needsVoiceLogin = voiceBlocked,
            needsSmsLogin = smsBlocked,
            avatar = state.profile.avatar,
            displayName = state.profile.name,
            onIntent = shell::sendIntent,
            onLogout = onLogout,
            onLoggedIn = onLoggedIn,
            onMessagePeer = onMessagePeer,
        )
    }
}
