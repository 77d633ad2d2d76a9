/*
 * Defines five destinations, each pairing a title from the generated string resources with an icon
 * from the generated drawables, both held as resource handles to resolve later.
 */
package com.cylerix.zendaza.presentation.navigation

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.bottom_nav_contacts
import zendaza.shared.generated.resources.bottom_nav_dialer
import zendaza.shared.generated.resources.bottom_nav_messages
import zendaza.shared.generated.resources.bottom_nav_profile
import zendaza.shared.generated.resources.bottom_nav_recents
import zendaza.shared.generated.resources.nav_contacts
import zendaza.shared.generated.resources.nav_dialer
import zendaza.shared.generated.resources.nav_messages
import zendaza.shared.generated.resources.nav_profile
import zendaza.shared.generated.resources.nav_recents

enum class Destination(
    val titleRes: StringResource,
    val iconRes: DrawableResource
) {
    /**
     * Declaration order sets each entry's ordinal and its place in entries, so moving one of these
     * lines also reorders anything built by iterating over them.
     */
    RECENTS(Res.string.nav_recents, Res.drawable.bottom_nav_recents),
    CONTACTS(Res.string.nav_contacts, Res.drawable.bottom_nav_contacts),
    DIALER(Res.string.nav_dialer, Res.drawable.bottom_nav_dialer),
    MESSAGES(Res.string.nav_messages, Res.drawable.bottom_nav_messages),
    PROFILE(Res.string.nav_profile, Res.drawable.bottom_nav_profile),
}
