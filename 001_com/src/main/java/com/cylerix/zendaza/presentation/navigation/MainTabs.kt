/*
 * Renders the main tabbed shell and picks a layout from the available width. At 600 dp or wider, a
 * navigation rail sits beside the content; below that, a Scaffold places BottomNavBar under it.
 * Both layouts render the same content lambda: an optional registration alert bar above the
 * destination for the selected tab. Most user actions become a ShellIntent passed to onIntent,
 * while logout, login completion and messaging a peer go straight to their own callbacks.
 */
package com.cylerix.zendaza.presentation.navigation

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.presentation.features.shell.ShellIntent
import com.cylerix.zendaza.presentation.features.shell.ShellState
import com.cylerix.zendaza.presentation.features.shell.components.RegistrationAlertBar
import org.jetbrains.compose.resources.stringResource

/**
 * Width at or above which the rail layout is used; for example, exactly 600 dp picks the rail and
 * 599 dp picks the bottom bar.
 */
private val ExpandedWidthThreshold = 600.dp

@Composable
fun MainTabs(
    state: ShellState,
    needsVoiceLogin: Boolean,
    needsSmsLogin: Boolean,
    avatar: String,
    displayName: String,
    onIntent: (ShellIntent) -> Unit,
    onLogout: () -> Unit,
    onLoggedIn: () -> Unit,
    onMessagePeer: (target: String, peerUa: String) -> Unit,
) {
    val selected = state.tab

    // Defined once so both layouts show identical content; only one of the two Surfaces below
    // invokes it in a given composition.
    val content: @Composable () -> Unit = {
        Column(Modifier.fillMaxSize()) {
            // The alert bar appears only while registrationAlert is non-null; retry dispatches
            // RetryRegistration, and retryingRegistration tells the bar a retry is in progress.
            state.registrationAlert?.let { reason ->
                RegistrationAlertBar(
                    alert = reason,
                    retrying = state.retryingRegistration,
                    onRetry = { onIntent(ShellIntent.RetryRegistration) },
                )
            }
            // Child callbacks that carry an argument forward it inside the matching intent, so
            // DestinationContent never touches ShellState directly.
            DestinationContent(
                destination = selected,
                needsVoiceLogin = needsVoiceLogin,
                needsSmsLogin = needsSmsLogin,
                onLogout = onLogout,
                onLoggedIn = onLoggedIn,
                onOpenThread = { onIntent(ShellIntent.ShowThread(it)) },
                onNewMessage = { onIntent(ShellIntent.OpenNewMessage) },
                onMessagePeer = onMessagePeer,
                onOpenCallDetail = { onIntent(ShellIntent.OpenCallDetail(it)) },
                onRecentsVisible = { onIntent(ShellIntent.RecentsDisplayed(it)) },
                onAddContact = { onIntent(ShellIntent.OpenNewContact(it)) },
                onOpenContact = { onIntent(ShellIntent.OpenContact(it)) },
                onEditProfile = { onIntent(ShellIntent.OpenEditProfile) },
                onOpenSettings = { onIntent(ShellIntent.OpenSettings) },
            )
        }
    }

    BoxWithConstraints(Modifier.fillMaxSize()) {
        // maxWidth comes from the BoxWithConstraints scope, so the layout switches whenever the
        // incoming constraints change, such as on a window resize.
        if (maxWidth >= ExpandedWidthThreshold) {
            Row(Modifier.fillMaxSize()) {
                NavigationRail(
                    containerColor = MaterialTheme.colorScheme.secondary,
                ) {
                    // Paired with the spacer after the items, equal weights split the leftover
                    // height and center the rail items vertically.
                    Spacer(Modifier.weight(1f))
                    Destination.entries.forEach { d ->
                        val label = stringResource(d.titleRes)
                        // The description combines the destination, whether it is selected and the
                        // unseen missed-call count, and is applied through the semantics modifier
                        // on the item.
                        val a11y = navTabDescription(
                            d,
                            selected == d,
                            state.unseenMissedCalls,
                        )
                        // Selection state comes only from ShellState.tab, so a click just sends
                        // SelectTab and the highlight moves once the state updates.
                        NavigationRailItem(
                            selected = selected == d,
                            onClick = { onIntent(ShellIntent.SelectTab(d)) },
                            icon = {
                                MissedCallBadgeAnchor(
                                    count = badgeCount(d, selected, state.unseenMissedCalls),
                                ) {
                                    NavTabIcon(
                                        d,
                                        avatar,
                                        displayName,
                                        selected = selected == d,
                                    )
                                }
                            },
                            label = { Text(label) },
                            modifier = Modifier.semantics { contentDescription = a11y },
                            colors = NavigationRailItemDefaults.colors(
                                selectedIconColor = MaterialTheme.colorScheme.onPrimary,
                                selectedTextColor = MaterialTheme.colorScheme.onSecondary,
                                indicatorColor = NavSelected,
                                unselectedIconColor = MaterialTheme.colorScheme.onSecondary.copy(alpha = 0.55f),
                                unselectedTextColor = MaterialTheme.colorScheme.onSecondary.copy(alpha = 0.55f),
                            ),
                        )
                    }
                    Spacer(Modifier.weight(1f))
                }
                // Weight 1f gives the content all width the rail leaves. Because no Scaffold
                // supplies insets here, safeContentPadding keeps content clear of system bars and
                // cutouts.
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize()
                        .safeContentPadding(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    content()
                }
            }
        } else {
            // Narrow layout: Scaffold measures the bottom bar and reports its height through
            // padding.
            Scaffold(
                bottomBar = {
                    BottomNavBar(
                        selected = selected,
                        onSelect = { onIntent(ShellIntent.SelectTab(it)) },
                        avatar = avatar,
                        name = displayName,
                        unseenMissedCalls = state.unseenMissedCalls,
                    )
                },
            ) { padding ->
                Surface(
                    modifier = Modifier
                        .padding(padding)
                        .fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    content()
                }
            }
        }
    }
}
