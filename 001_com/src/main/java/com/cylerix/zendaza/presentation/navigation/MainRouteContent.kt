/*
 * Maps each MainRoute case to its full-screen composable and turns the screens' callbacks into
 * intents. Navigation goes out as ShellIntent values through onShellIntent, calls and contact
 * restores go out as ServiceActionsIntent values through onActionIntent, and message requests pass
 * straight to onMessagePeer. The voice and video call handlers differ only in the withVideo flag.
 * Both snackbar states come from the caller, so a message shown just before close() goes to state
 * that this route does not own.
 */
package com.cylerix.zendaza.presentation.navigation

import androidx.compose.runtime.Composable
import com.cylerix.zendaza.presentation.components.AppSnackbarState
import com.cylerix.zendaza.presentation.features.calldetail.CallHistoryDetailScreen
import com.cylerix.zendaza.presentation.features.editcontact.EditContactScreen
import com.cylerix.zendaza.presentation.features.editprofile.EditProfileScreen
import com.cylerix.zendaza.presentation.features.messages.MessageThreadScreen
import com.cylerix.zendaza.presentation.features.newcontact.NewContactScreen
import com.cylerix.zendaza.presentation.features.newmessage.NewMessageScreen
import com.cylerix.zendaza.presentation.features.serviceactions.ServiceActionsIntent
import com.cylerix.zendaza.presentation.features.settings.SettingsScreen
import com.cylerix.zendaza.presentation.features.shell.MainRoute
import com.cylerix.zendaza.presentation.features.shell.ShellIntent
import com.cylerix.zendaza.presentation.features.viewcontact.ViewContactScreen

import org.jetbrains.compose.resources.stringResource

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_undo
import zendaza.shared.generated.resources.contact_added
import zendaza.shared.generated.resources.contact_deleted

/**
 * Full-screen routes shown on top of the tab shell. This function only dispatches the route to
 * the matching screen and shows the snackbars for the contact actions.
 * Close handlers send [ShellIntent.CloseRoute].
 */
@Composable
fun MainRouteContent(
    route: MainRoute,
    onShellIntent: (ShellIntent) -> Unit,
    onActionIntent: (ServiceActionsIntent) -> Unit,
    onMessagePeer: (peerName: String, rawNumber: String) -> Unit,
    snackbar: AppSnackbarState,
    undoSnackbar: AppSnackbarState
) {
    // One close lambda serves every back, cancel and done handler. NewMessage instead reports the
    // chosen conversation as ShowThread, and ViewContact's edit action goes out as
    // OpenEditContact.
    val close = { onShellIntent(ShellIntent.CloseRoute) }
    // stringResource is composable, so the snackbar texts are resolved here during composition.
    // The onDone and onDeleted callbacks run outside composition and can only use these captured
    // strings.
    val contactAdded = stringResource(Res.string.contact_added)
    val contactDeleted = stringResource(Res.string.contact_deleted)
    val actionUndo = stringResource(Res.string.action_undo)

    // Routes that carry data are matched by type and pass their fields on. NewContact shows the
    // contact_added text on the plain snackbar before closing, while EditContact and EditProfile
    // close without any message.
    when (route) {
        is MainRoute.Thread -> MessageThreadScreen(route.conversation, close)
        is MainRoute.NewMessage -> NewMessageScreen(route.entryId, close) { conversation ->
            onShellIntent(ShellIntent.ShowThread(conversation))
        }
        is MainRoute.CallDetail -> CallHistoryDetailScreen(
            number = route.number,
            onBack = close,
            onCall = { number -> onActionIntent(ServiceActionsIntent.Call(number, withVideo = false)) },
            onCallVideo = { number -> onActionIntent(ServiceActionsIntent.Call(number, withVideo = true)) },
            onMessage = onMessagePeer
        )
        is MainRoute.NewContact -> NewContactScreen(
            entryId = route.entryId,
            number = route.number,
            onDone = {
                snackbar.show(contactAdded)
                close()
            },
            onCancel = close
        )
        is MainRoute.EditProfile -> EditProfileScreen(
            entryId = route.entryId,
            onCancel = close,
            onDone = close
        )
        // Matched by equality rather than by type, so Settings is a single instance that carries
        // no fields.
        MainRoute.Settings -> SettingsScreen(onBack = close)
        is MainRoute.EditContact -> EditContactScreen(
            entryId = route.entryId,
            contactId = route.contactId,
            onDone = close,
            onCancel = close
        )
        is MainRoute.ViewContact -> ViewContactScreen(
            contact = route.contact,
            onBack = close,
            onDeleted = { contact ->
                undoSnackbar.showAction(contactDeleted, actionUndo) {
                    // The undo action restores the same contact object that onDeleted received,
                    // through the service-actions outlet. close() runs right after showAction
                    // returns, so undo can only be triggered from the separate undoSnackbar state,
                    // not from this screen.
                    onActionIntent(ServiceActionsIntent.RestoreContact(contact))
                }
                close()
            },
            onEdit = { address -> onShellIntent(ShellIntent.OpenEditContact(address)) },
            onCall = { number -> onActionIntent(ServiceActionsIntent.Call(number, withVideo = false)) },
            onVideo = { number -> onActionIntent(ServiceActionsIntent.Call(number, withVideo = true)) },
            onMessage = onMessagePeer
        )
    }
}
