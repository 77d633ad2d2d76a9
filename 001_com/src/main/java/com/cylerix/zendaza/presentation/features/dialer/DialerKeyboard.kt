package com.cylerix.zendaza.presentation.features.dialer

import androidx.compose.ui.Modifier
import com.cylerix.zendaza.presentation.components.numberEntryKeyboardShortcuts

/**
 * Keyboard shortcuts for the dialer, layered on the shared number-entry
 * bindings ([numberEntryKeyboardShortcuts]): digits, backspace, cancel, and a
 * call gesture whose secondary form places a video call and whose primary form
 * places an audio call. [active] is passed through to enable the bindings.
 */
internal fun Modifier.dialerKeyboardShortcuts(
    active: Boolean,
    onDigit: (String) -> Unit,
    onBackspace: () -> Unit,
    onAudioCall: () -> Unit,
    onVideoCall: () -> Unit,
    onCancel: () -> Unit,
): Modifier =
    numberEntryKeyboardShortcuts(
        active = active,
        onDigit = onDigit,
        onBackspace = onBackspace,
        // Secondary call gesture → video, primary → audio.
        onCommit = { secondary -> if (secondary) onVideoCall() else onAudioCall() },
        onCancel = onCancel,
    )
