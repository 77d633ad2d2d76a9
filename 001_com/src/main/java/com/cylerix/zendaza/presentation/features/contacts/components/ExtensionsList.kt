/*
 * Shows the directory's extensions as a scrolling list inside a pull-to-refresh container, or a
 * centered placeholder when the list is empty. ExtensionsSection chooses between these two and
 * turns row taps and refresh gestures into callbacks. Call and video taps become ContactsIntent
 * values through onIntent, while message taps go through the separate onMessage callback.
 * Pull-to-refresh and the error state's retry button both send RefreshExtensions, so the caller
 * must feed back updated extensions and loadState. Which placeholder shows depends only on
 * loadState.
 */
package com.cylerix.zendaza.presentation.features.contacts.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cylerix.zendaza.domain.model.DirectoryExtension
import com.cylerix.zendaza.presentation.features.contacts.ContactsIntent
import com.cylerix.zendaza.presentation.features.contacts.ExtensionsLoadState
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_call
import zendaza.shared.generated.resources.action_message
import zendaza.shared.generated.resources.action_video
import zendaza.shared.generated.resources.contact_call
import zendaza.shared.generated.resources.contact_message
import zendaza.shared.generated.resources.contact_video
import zendaza.shared.generated.resources.action_retry
import zendaza.shared.generated.resources.extension_empty
import zendaza.shared.generated.resources.extension_load_failed

/**
 * The Extensions tab body: directory entries (extension number + name)
 * with message, call and video actions. Pull-to-refresh sends
 * RefreshExtensions; the empty state differs for loading, ready and
 * error so an empty list is not mistaken for a failed load.
 */
@Composable
fun ExtensionsSection(
    extensions: List<DirectoryExtension>,
    loadState: ExtensionsLoadState,
    onIntent: (ContactsIntent) -> Unit,
    onMessage: (String, String) -> Unit,
) {
    // The refresh indicator shows only while reloading a non-empty list; with Loading and zero
    // extensions, isRefreshing is false and EmptyExtensions draws its own centered spinner
    // instead, so only one indicator appears at a time.
    PullToRefreshBox(
        isRefreshing = loadState == ExtensionsLoadState.Loading && extensions.isNotEmpty(),
        onRefresh = { onIntent(ContactsIntent.RefreshExtensions) },
        modifier = Modifier.fillMaxSize(),
    ) {
        // The top padding is inside the scrollable area, so the empty-state item measures against
        // the padded viewport.
        LazyColumn(modifier = Modifier.fillMaxSize().padding(top = Dimens.spaceS)) {
            // Emptiness is checked before loadState, so a failed reload that still has old rows
            // keeps showing them rather than the error message.
            if (extensions.isEmpty()) {
                // fillParentMaxSize so the empty state centers in the
                // viewport inside the LazyColumn.
                item {
                    Box(
                        modifier = Modifier.fillParentMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        EmptyExtensions(
                            loadState = loadState,
                            onRetry = { onIntent(ContactsIntent.RefreshExtensions) },
                        )
                    }
                }
            } else {
                // Rows are keyed by extension number, which keeps row identity stable across
                // refreshes; LazyColumn requires these keys to be unique within one list.
                // onMessage receives the name first and the number second.
                items(
                    extensions,
                    key = { it.extension },
                ) { extension ->
                    ExtensionRow(
                        name = extension.name,
                        number = extension.extension,
                        onMessage = { onMessage(extension.name, extension.extension) },
                        onCall = { onIntent(ContactsIntent.Call(extension.extension)) },
                        onVideo = { onIntent(ContactsIntent.Video(extension.extension)) },
                    )
                    // A divider follows every row, including the last one.
                    HorizontalDivider(
                        color = MaterialTheme.colorScheme.outlineVariant
                    )
                }
            }
        }
    }
}

/**
 * Picks one placeholder from loadState: Loading gives a spinner, Ready gives the "no extensions"
 * text and Error gives a message with a retry button.
 */
@Composable
private fun EmptyExtensions(loadState: ExtensionsLoadState, onRetry: () -> Unit) {
    when (loadState) {
        ExtensionsLoadState.Loading ->
            CircularProgressIndicator(Modifier.size(Dimens.Size.loadingIndicator))
        ExtensionsLoadState.Ready -> Text(
            stringResource(Res.string.extension_empty),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        ExtensionsLoadState.Error -> Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(Dimens.spaceS),
        ) {
            Text(
                stringResource(Res.string.extension_load_failed),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Retry is passed in by the caller; ExtensionsSection wires it to the same
            // RefreshExtensions intent as the pull gesture.
            TextButton(onClick = onRetry) {
                Text(stringResource(Res.string.action_retry))
            }
        }
    }
}

/**
 * A row of `[name][number] [message][call][video]`. `weight` on the
 * name leaves room for the three buttons on narrow screens.
 */
@Composable
private fun ExtensionRow(
    name: String,
    number: String,
    onMessage: () -> Unit,
    onCall: () -> Unit,
    onVideo: () -> Unit,
) {
    // The buttons are spaced by spaceXs, and the row's horizontal padding sets the inset for both
    // the text and the last button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceS),
        horizontalArrangement = Arrangement.spacedBy(Dimens.spaceXs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The three buttons have a fixed touch-target width, so the name column gets whatever
        // width is left and its one-line texts are cut off on narrow screens.
        NameAndNumber(name, number, Modifier.weight(1f))
        ExtensionActionButton(
            icon = Res.drawable.contact_message,
            contentDescription = stringResource(Res.string.action_message),
            onClick = onMessage,
        )
        ExtensionActionButton(
            icon = Res.drawable.contact_call,
            contentDescription = stringResource(Res.string.action_call),
            onClick = onCall,
        )
        ExtensionActionButton(
            icon = Res.drawable.contact_video,
            contentDescription = stringResource(Res.string.action_video),
            onClick = onVideo,
        )
    }
}

/** The name over its number, the number in the secondary tone. */
@Composable
internal fun NameAndNumber(name: String, number: String, modifier: Modifier = Modifier) {
    // The caller's modifier goes to the column, so the weight from ExtensionRow applies here.
    Column(modifier) {
        // maxLines = 1 on both texts keeps every row the same height whatever the name's length.
        Text(name, style = MaterialTheme.typography.bodyLarge, maxLines = 1)
        Text(
            number,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
        )
    }
}

/** One of the row's icon actions, at the touch-target size. */
@Composable
private fun ExtensionActionButton(icon: DrawableResource, contentDescription: String, onClick: () -> Unit) {
    // The button takes the touch-target size, and the icon inside is drawn at the smaller icon
    // size in the primary color.
    IconButton(onClick = onClick, modifier = Modifier.size(Dimens.Size.touchTarget)) {
        Icon(
            painter = painterResource(icon),
            contentDescription = contentDescription,
            tint = MaterialTheme.colorScheme.primary,
            modifier = Modifier.size(Dimens.Size.icon),
        )
    }
}
