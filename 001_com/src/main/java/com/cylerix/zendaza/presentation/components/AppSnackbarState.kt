package com.cylerix.zendaza.presentation.components

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AppSnackbarState(
    val hostState: SnackbarHostState,
    private val scope: CoroutineScope,
) {
    /**
     * Job of the latest message; cancelling it removes that snackbar from hostState.
     */
    private var visible: Job? = null

    fun show(message: String) {
        // Cancel first so the new message replaces the current one instead of queuing behind it.
        visible?.cancel()
        visible = scope.launch {
            hostState.showSnackbar(message)
        }
    }

    // Shows a message with an action button for SnackbarDuration.Long, replacing
    // any message still showing. onAction runs only when the action is tapped;
    // a timeout or dismissal does nothing.
    fun showAction(
        message: String,
        actionLabel: String,
        onAction: () -> Unit,
    ): Job {
        visible?.cancel()
        visible = scope.launch {
            val result = hostState.showSnackbar(
                message = message,
                actionLabel = actionLabel,
                duration = SnackbarDuration.Long,
            )
            if (result == SnackbarResult.ActionPerformed) onAction()
        }
        // visible was assigned just above, so this returns the job launched here.
        return requireNotNull(visible)
    }
}
