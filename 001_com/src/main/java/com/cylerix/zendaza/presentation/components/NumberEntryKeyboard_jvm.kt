package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.focusable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.utf16CodePoint
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isCtrlPressed

/** Whether hardware keyboard navigation is available on this platform. */
val hardwareKeyboardNavigationEnabled: Boolean = true

/**
 * Adds keyboard shortcuts for number entry while [active]: digits, '*' and '#'
 * go to [onDigit]; Enter commits, with `true` when Shift, Ctrl or Meta is held;
 * Backspace deletes; Escape cancels. Focus is requested when it becomes active.
 */
fun Modifier.numberEntryKeyboardShortcuts(
    active: Boolean,
    onDigit: (String) -> Unit,
    onBackspace: () -> Unit,
    onCommit: (advanced: Boolean) -> Unit,
    onCancel: () -> Unit
): Modifier = composed {
    val requester = remember { FocusRequester() }
    // Keyed on active, so focus is requested each time it turns true. requestFocus can throw if
    // the requester is not attached yet; that failure is ignored.
    LaunchedEffect(active) { if (active) runCatching { requester.requestFocus() } }
    // While inactive the modifier is returned unchanged: nothing becomes focusable and keys pass
    // through.
    if (!active) return@composed this
    focusRequester(requester)
        .focusable()
        .onPreviewKeyEvent { event ->
            if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
            // Only KeyDown reaches here, so a press acts once instead of again on release.
            when (event.key) {
                Key.Backspace -> { onBackspace(); true }
                Key.Escape -> { onCancel(); true }
                Key.Enter, Key.NumPadEnter ->
                    { onCommit(event.isShiftPressed || event.isMetaPressed || event.isCtrlPressed); true }
                else -> {
                    // Keys with no character fail the check below and are left to other handlers.
                    val character = event.utf16CodePoint.toChar()
                    if (character in '0'..'9' || character == '*' || character == '#') {
                        onDigit(character.toString()); true
                    } else false
                }
            }
        }
}
