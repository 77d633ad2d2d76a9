package com.cylerix.zendaza.presentation.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

/**
 * Whether [key] should submit a composer line: Return or numpad Enter without Shift.
 * Shift+Return stays a newline.
 */
internal fun isComposerSendKey(key: Key, shiftPressed: Boolean): Boolean =
    !shiftPressed && (key == Key.Enter || key == Key.NumPadEnter)

/**
 * Adds hardware-keyboard submission to a composer. Without hardware keyboard navigation
 * this is the identity modifier. Otherwise only key-down Return is consumed (sending when
 * [canSubmit]); the paired key-up is ignored and Shift+Return inserts a newline.
 */
fun Modifier.sendOnEnter(canSubmit: Boolean, onSend: () -> Unit): Modifier =
    if (!hardwareKeyboardNavigationEnabled) {
        this
    } else {
        // Preview runs before the text field sees the key, so Return never reaches it.
        onPreviewKeyEvent { event ->
            if (event.type != KeyEventType.KeyDown) {
                // Key-up and other event types pass through untouched.
                false
            } else if (!isComposerSendKey(event.key, event.isShiftPressed)) {
                false
            } else {
                // Return is consumed even when it cannot submit, so it never inserts a newline.
                if (canSubmit) onSend()
                true
            }
        }
    }
