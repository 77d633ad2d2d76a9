/*
 * Maps tab destinations and shell routes to fixed snake_case screen names. Both whens have no else
 * branch, so each new Destination value or MainRoute case must be named here to compile.
 */
package com.cylerix.zendaza.presentation.navigation

import com.cylerix.zendaza.presentation.features.shell.MainRoute

fun Destination.screenName(): String = when (this) {
    Destination.RECENTS -> "recents"
    Destination.CONTACTS -> "contacts"
    Destination.DIALER -> "dialer"
    Destination.MESSAGES -> "messages"
    Destination.PROFILE -> "profile"
}

fun MainRoute.screenName(): String = when (this) {
    is MainRoute.Thread -> "message_thread"
    is MainRoute.NewMessage -> "new_message"
    is MainRoute.CallDetail -> "call_detail"
    is MainRoute.ViewContact -> "view_contact"
    is MainRoute.NewContact -> "new_contact"
    is MainRoute.EditContact -> "edit_contact"
    is MainRoute.EditProfile -> "edit_profile"
    // Settings is matched by equality rather than is, because it is a single object.
    MainRoute.Settings -> "settings"
}
