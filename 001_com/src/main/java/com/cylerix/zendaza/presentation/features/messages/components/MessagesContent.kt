/*
 * Renders the conversation list from MessagesState: a header with the new-message button, then
 * either a centred placeholder chosen by loadState when nothing is loaded yet, or a lazy list of
 * conversation rows with an optional footer. Paging runs through PaginationLoadEffect, which
 * watches the same LazyListState the list uses and calls onLoadMore only while more pages exist
 * and no page load is running or has failed. Every action leaves through a callback; the
 * composable keeps only the scroll state.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Create
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.presentation.components.ScreenHeader
import com.cylerix.zendaza.presentation.features.messages.MessagesLoadState
import com.cylerix.zendaza.presentation.features.messages.MessagesState
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette
import com.cylerix.zendaza.presentation.util.conversationPreviewText
import com.cylerix.zendaza.presentation.util.messageTimestamp
import com.cylerix.zendaza.util.nowMillis
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_retry
import zendaza.shared.generated.resources.error_refresh_failed
import zendaza.shared.generated.resources.messages_empty
import zendaza.shared.generated.resources.messages_title
import zendaza.shared.generated.resources.new_message_title

/**
 * The Messages tab: a header with the new-message action and the conversation list. A first load
 * shows a spinner, a failed first load shows a retry, and further pages load at the list's end.
 */
@Composable
fun MessagesContent(
    state: MessagesState,
    onOpenThread: (Conversation) -> Unit,
    onNewMessage: () -> Unit,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit,
    onRetryLoadMore: () -> Unit,
) {
    // The list state is remembered above the empty/non-empty branch, so the pagination effect has
    // it even before the list exists, and it survives the LazyColumn leaving composition when the
    // list empties.
    val listState = rememberLazyListState()
    // enabled stops paging when hasMore is false, while a page is loading so one scroll does not
    // fire duplicate loads, and after a failed page so that only onRetryLoadMore resumes it
    // instead of automatic repeats.
    PaginationLoadEffect(
        listState = listState,
        itemCount = state.conversations.size,
        enabled = state.hasMore && !state.isLoadingMore && !state.loadMoreFailed,
        ownerKey = Unit,
        onLoadMore = onLoadMore,
    )

    Column(modifier = Modifier.fillMaxSize()) {
        ScreenHeader(
            title = stringResource(Res.string.messages_title),
            trailing = {
                IconButton(onClick = onNewMessage) {
                    Icon(
                        imageVector = Icons.Default.Create,
                        contentDescription = stringResource(Res.string.new_message_title),
                    )
                }
            },
        )
        // Conversations already loaded stay visible whatever the load state; the spinner, error
        // and empty texts show only while the list is empty.
        if (state.conversations.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // With an empty list, Ready means a genuinely empty inbox; this when has no else
                // branch, so it must handle every MessagesLoadState case.
                when (state.loadState) {
                    MessagesLoadState.Loading -> CircularProgressIndicator(
                        modifier = Modifier.size(Dimens.Size.loadingIndicator),
                    )
                    MessagesLoadState.Error -> Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(Dimens.spaceS),
                    ) {
                        Text(
                            text = stringResource(Res.string.error_refresh_failed),
                            style = MaterialTheme.typography.bodyLarge,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center,
                        )
                        // The first-load retry calls onRetry, not onRetryLoadMore, so a failed
                        // first page and a failed later page are retried through separate
                        // callbacks.
                        TextButton(onClick = onRetry) {
                            Text(stringResource(Res.string.action_retry))
                        }
                    }
                    MessagesLoadState.Ready -> Text(
                        text = stringResource(Res.string.messages_empty),
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        } else {
            LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                // Keying by conversation id keeps each row's identity as pages are appended or a
                // conversation moves; LazyColumn throws if two items share a key, so ids must be
                // unique.
                items(state.conversations, key = { it.id }) { conversation ->
                    ConversationRow(conversation = conversation, onClick = { onOpenThread(conversation) })
                    // The divider is part of each item, so it moves with its row, and the last
                    // conversation gets one too.
                    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                }
                // Conversation ids must not equal this key.
                if (state.isLoadingMore || state.loadMoreFailed) {
                    item(key = "messages-pagination") {
                        // The footer item exists only while a page is loading or has failed, so
                        // otherwise the list ends at the last row; PaginationFooter receives both
                        // flags to choose between them.
                        PaginationFooter(
                            isLoading = state.isLoadingMore,
                            failed = state.loadMoreFailed,
                            onRetry = onRetryLoadMore,
                        )
                    }
                }
            }
        }
    }
}

/** One conversation: peer name, last-message preview, time and the unread count. */
@Composable
private fun ConversationRow(conversation: Conversation, onClick: () -> Unit) {
    // unread drives both the bold name and the badge; a count of zero or less shows neither.
    val unread = conversation.unreadCount > 0
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = Dimens.spaceM, vertical = Dimens.spaceS),
        horizontalArrangement = Arrangement.spacedBy(Dimens.spaceS),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Row measures the unweighted time-and-badge column first, and weight(1f) gives name and
        // preview the width left over, so long names are the ones that get ellipsized.
        Column(modifier = Modifier.weight(1f)) {
            // A blank peerName falls back to peerNumber, so a name of only spaces shows the
            // number; a null fontWeight keeps titleMedium's own weight for read conversations.
            Text(
                text = conversation.peerName.ifBlank { conversation.peerNumber },
                style = MaterialTheme.typography.titleMedium,
                fontWeight = if (unread) FontWeight.SemiBold else null,
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = conversationPreviewText(conversation),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Column(
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.spacedBy(Dimens.spaceXxs),
        ) {
            // nowMillis() is read during composition, so the relative day label is recomputed only
            // when this row recomposes.
            Text(
                text = messageTimestamp(conversation.lastTimestampMillis, nowMillis()),
                style = MaterialTheme.typography.labelSmall,
                color = Palette.hint,
            )
            if (unread) {
                // sizeIn with equal minimums keeps a one-digit count a circle; longer counts grow
                // past the minimum width with spaceXxs side padding, and CircleShape rounds them
                // into a pill.
                Box(
                    modifier = Modifier
                        .sizeIn(minWidth = Dimens.Size.badge, minHeight = Dimens.Size.badge)
                        .background(MaterialTheme.colorScheme.primary, CircleShape)
                        .padding(horizontal = Dimens.spaceXxs),
                    contentAlignment = Alignment.Center,
                ) {
                    // The count is shown in full with no cap, so 1234 widens the badge to four
                    // digits.
                    Text(
                        text = conversation.unreadCount.toString(),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onPrimary,
                    )
                }
            }
        }
    }
}
