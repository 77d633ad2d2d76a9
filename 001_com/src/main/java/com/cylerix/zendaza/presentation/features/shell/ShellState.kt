/*
 * Holds the shell's screen state: the selected tab, a stack of open routes, the active profile, a
 * pending conversation-open request, an unseen missed-call count and registration status; defaults
 * start on the dialer with nothing open.
 */
package com.cylerix.zendaza.presentation.features.shell

import com.cylerix.zendaza.core.architecture.MviState
import com.cylerix.zendaza.domain.model.ActiveProfile
import com.cylerix.zendaza.presentation.model.RegistrationAlert
import com.cylerix.zendaza.presentation.navigation.Destination

@MviState
data class ShellState(
    val tab: Destination = Destination.DIALER,
    val stack: List<MainRoute> = emptyList(),
    val profile: ActiveProfile = ActiveProfile(),
    val conversationOpenRequest: ConversationOpenRequest? = null,
    val unseenMissedCalls: Int = 0,
    val registrationAlert: RegistrationAlert? = null,
    val retryingRegistration: Boolean = false,
) {
    /**
     * The shown route is the last one pushed; it is null when the stack is empty.
     */
    val route: MainRoute? get() = stack.lastOrNull()
}
