/*
 * Loads a list incrementally as the user scrolls. shouldLoadMore checks whether the last visible
 * item is within three of the end. PaginationLoadEffect watches the LazyListState layout and calls
 * onLoadMore each time that check turns true. PaginationFooter shows a spinner while loading, or a
 * retry button after a failure.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.presentation.theme.Dimens
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_retry

private const val LOAD_MORE_THRESHOLD = 3

/**
 * With 20 items the result becomes true once the last visible index reaches 17; a count of 0 is
 * always false.
 */
internal fun shouldLoadMore(
    lastVisibleItemIndex: Int,
    totalItemsCount: Int,
): Boolean = totalItemsCount > 0 && lastVisibleItemIndex >= totalItemsCount - LOAD_MORE_THRESHOLD

@Composable
internal fun PaginationLoadEffect(
    listState: LazyListState,
    itemCount: Int,
    enabled: Boolean,
    ownerKey: Any,
    onLoadMore: () -> Unit,
) {
    // The running effect calls the newest lambda without restarting when the caller passes a new
    // one.
    val currentLoadMore by rememberUpdatedState(onLoadMore)
    // Any key change, such as a new page raising itemCount, restarts collection and resets the
    // distinct check, so the trigger can fire again.
    LaunchedEffect(listState, itemCount, enabled, ownerKey) {
        if (!enabled || itemCount == 0) return@LaunchedEffect
        // Because of distinctUntilChanged and filter, onLoadMore runs once per false-to-true
        // change, not on every layout frame.
        snapshotFlow {
            val layout = listState.layoutInfo
            val lastVisibleItemIndex = layout.visibleItemsInfo.lastOrNull()?.index ?: -1
            shouldLoadMore(
                lastVisibleItemIndex = lastVisibleItemIndex,
                totalItemsCount = layout.totalItemsCount,
            )
        }
            .distinctUntilChanged()
            .filter { it }
            .collect { currentLoadMore() }
    }
}

@Composable
internal fun PaginationFooter(
    isLoading: Boolean,
    failed: Boolean,
    onRetry: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .padding(vertical = Dimens.spaceXs),
        contentAlignment = Alignment.Center,
    ) {
        // Loading wins over failed; with neither, the box stays empty but keeps its 48dp minimum
        // height.
        when {
            isLoading -> CircularProgressIndicator(modifier = Modifier.size(24.dp))
            failed -> TextButton(
                onClick = onRetry,
                modifier = Modifier.sizeIn(
                    minWidth = Dimens.Size.touchTarget,
                    minHeight = Dimens.Size.touchTarget,
                ),
            ) {
                Text(
                    text = stringResource(Res.string.action_retry),
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}
