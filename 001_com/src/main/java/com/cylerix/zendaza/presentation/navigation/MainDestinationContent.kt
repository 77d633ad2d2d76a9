/*
 * Renders the body of one main navigation destination, picking a screen from the destination and
 * two login flags. All navigation and session actions arrive as callbacks from the caller and are
 * handed unchanged to the chosen screen, so this composable keeps no state of its own. The voice
 * tabs and the messages tab can each be replaced by a login pane, while contacts and profile are
 * always shown directly.
 */
package com.cylerix.zendaza.presentation.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.presentation.components.AppTopBar
import com.cylerix.zendaza.presentation.features.contacts.ContactsScreen
import com.cylerix.zendaza.presentation.features.dialer.DialerScreen
import com.cylerix.zendaza.presentation.features.login.SmsLoginPane
import com.cylerix.zendaza.presentation.features.login.VoiceLoginPane
import com.cylerix.zendaza.presentation.features.messages.MessagesScreen
import com.cylerix.zendaza.presentation.features.profile.ProfileScreen
import com.cylerix.zendaza.presentation.features.recents.RecentsScreen
import org.jetbrains.compose.resources.stringResource

@Composable
fun DestinationContent(
    destination: Destination,
    needsVoiceLogin: Boolean,
    needsSmsLogin: Boolean,
    onLogout: () -> Unit,
    onLoggedIn: () -> Unit,
    onOpenThread: (Conversation) -> Unit,
    onNewMessage: () -> Unit,
    onMessagePeer: (String, String) -> Unit,
    onOpenCallDetail: (String) -> Unit,
    onRecentsVisible: (Long) -> Unit,
    onAddContact: (String) -> Unit,
    onOpenContact: (Contact) -> Unit,
    onEditProfile: () -> Unit,
    onOpenSettings: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // Bar superior en todas las pestañas excepto en las que llevan header
        // propio: marcador, recientes, contactos, mensajes y perfil.
        if (destination != Destination.DIALER &&
            destination != Destination.RECENTS &&
            destination != Destination.CONTACTS &&
            destination != Destination.MESSAGES &&
            destination != Destination.PROFILE
        ) {
            // The title comes from the destination's own string resource.
            AppTopBar(title = stringResource(destination.titleRes))
        }
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            when (destination) {
        // Dialer and recents share the voice login flag, and both show the same VoiceLoginPane,
        // whose onLoggedIn goes straight to the caller.
        Destination.DIALER -> if (needsVoiceLogin) VoiceLoginPane(onLoggedIn = onLoggedIn) else DialerScreen(onAddContact = onAddContact)
        Destination.RECENTS -> if (needsVoiceLogin) VoiceLoginPane(onLoggedIn = onLoggedIn) else RecentsScreen(
            onMessagePeer = onMessagePeer,
            onOpenCallDetail = onOpenCallDetail,
            onRecordsVisible = onRecentsVisible,
        )
        // Contacts is never gated by a login flag. Its add action takes no argument, so it calls
        // the shared onAddContact with an empty string.
        Destination.CONTACTS -> ContactsScreen(
            onOpenContact = onOpenContact,
            onAddContact = { onAddContact("") },
            onMessagePeer = onMessagePeer,
        )
        // Messages uses the separate SMS flag, so voice and SMS sign-in are decided independently.
        Destination.MESSAGES -> if (needsSmsLogin) SmsLoginPane(onLoggedIn = onLoggedIn) else MessagesScreen(onOpenThread = onOpenThread, onNewMessage = onNewMessage)
        // Profile ignores both login flags, so its logout and settings actions are reachable in
        // any login state.
        Destination.PROFILE -> ProfileScreen(onLogout = onLogout, onEditProfile = onEditProfile, onOpenSettings = onOpenSettings)
            }
        }
    }
}
