/*
 * Wraps a remembered SnackbarHostState and the composition's coroutine scope in an
 * AppSnackbarState, then renders it through one of two hosts that differ only in system-bar
 * padding.
 */
package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier

@Composable
fun rememberAppSnackbarState(): AppSnackbarState {
    // Remembered on its own, so queued and showing snackbars survive when the wrapper is rebuilt
    // for a new scope.
    val hostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Keyed on scope so recomposition keeps the same wrapper and its tracked Job.
    return remember(scope) {
        AppSnackbarState(
            hostState = hostState,
            scope = scope,
        )
    }
}

// Host for plain messages, padded below the status bar.
// Messages with an action button use AppActionSnackbarHost instead.
@Composable
fun AppSnackbarHost(
    state: AppSnackbarState,
    modifier: Modifier = Modifier,
) {
    SnackbarHost(
        hostState = state.hostState,
        modifier = modifier.statusBarsPadding(),
    )
}

@Composable
fun AppActionSnackbarHost(
    state: AppSnackbarState,
    modifier: Modifier = Modifier,
) {
    // Pads above the navigation bar, placing action snackbars at the bottom edge.
    SnackbarHost(
        hostState = state.hostState,
        modifier = modifier.navigationBarsPadding(),
    )
}
