/*
 * Renders the screen for composing a new message: recipient text, picked contact, input,
 * attachments and busy flags come in through NewMessageState, and most user actions go back out as
 * NewMessageIntent values through onIntent, while the back action calls onCancel. Two local flags
 * decide whether the attachment sheet or the contact picker sheet is shown. Media picking goes
 * through a picker built from onPickAttachments and onPickVideo, and picks it rejects come back as
 * AttachmentsRefused intents.
 */
package com.cylerix.zendaza.presentation.features.newmessage.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import com.cylerix.zendaza.core.media.MediaRejection
import com.cylerix.zendaza.core.media.cameraSupported
import com.cylerix.zendaza.domain.model.DraftVideoSource
import com.cylerix.zendaza.presentation.components.ScreenHeader
import com.cylerix.zendaza.presentation.features.messages.components.AttachmentSheet
import com.cylerix.zendaza.presentation.features.messages.components.ThreadInputBar
import com.cylerix.zendaza.presentation.features.newmessage.NewMessageIntent
import com.cylerix.zendaza.presentation.features.newmessage.NewMessageState
import com.cylerix.zendaza.presentation.util.rememberAttachmentPicker
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.new_message_title

/**
 * New outgoing message composer.
 *
 * A recipient field (typed address or a contact picked from [ContactPickerSheet]), a spacer, and
 * the input bar, whose attach button opens an [AttachmentSheet].
 */
@Composable
fun NewMessageContent(
    state: NewMessageState,
    onIntent: (NewMessageIntent) -> Unit,
    onCancel: () -> Unit,
    onPickAttachments: () -> ((List<ByteArray>) -> Unit),
    onPickVideo: () -> ((DraftVideoSource) -> Unit),
) {
    // Rejected picks are reported as an intent. Held in a stable reference so
    // rememberAttachmentPicker's keys don't churn every recomposition.
    val onMediaRejected = remember(onIntent) {
        { reason: MediaRejection -> onIntent(NewMessageIntent.AttachmentsRefused(reason)) }
    }
    // The picker's isBusy() is read twice below: once to block opening the attachment sheet and
    // once to drive the input bar's attaching indicator.
    val picker = rememberAttachmentPicker(onPickAttachments, onPickVideo, onMediaRejected)
    // Sheet visibility is kept in local state rather than in NewMessageState, so it is lost
    // whenever this composable leaves composition.
    var attachmentSheet by remember { mutableStateOf(false) }
    var contactPicker by remember { mutableStateOf(false) }
    // The focus manager is read here because CompositionLocals can only be read during
    // composition, not inside the pointerInput gesture lambda that clears focus.
    val focusManager = LocalFocusManager.current

    // The weighted spacer between the recipient field and the input bar takes all leftover height,
    // which keeps the input bar at the bottom of the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            // Only the vertical safe-drawing insets are applied.
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Vertical)),
    ) {
        ScreenHeader(title = stringResource(Res.string.new_message_title), onBack = onCancel)

        // Tapping pick contact only opens the sheet; the PickContact intent is sent later, from
        // the sheet's onPick.
        RecipientField(
            typed = state.to,
            pickedContact = state.pickedContact,
            onTypedChange = { onIntent(NewMessageIntent.SetTo(it)) },
            onRemoveRecipient = { onIntent(NewMessageIntent.RemoveRecipient) },
            onPickContact = { contactPicker = true },
        )

        // Spacer between the recipient field and the input bar; tapping it clears focus, which
        // dismisses the keyboard.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .pointerInput(Unit) { detectTapGestures(onTap = { focusManager.clearFocus() }) },
        )

        // onAttach does nothing while the picker is busy, so a second pick cannot start on top of
        // a running one; the bar shows attaching if either the picker or the state reports it.
        ThreadInputBar(
            value = state.input,
            onValueChange = { onIntent(NewMessageIntent.InputChanged(it)) },
            onSend = { onIntent(NewMessageIntent.Send) },
            onAttach = { if (!picker.isBusy()) attachmentSheet = true },
            attachments = state.attachments,
            onRemoveAttachment = { onIntent(NewMessageIntent.RemoveAttachment(it)) },
            isSubmitting = state.isSubmitting,
            isAttaching = picker.isBusy() || state.isAttaching,
        )
    }

    // This flag is only set to true from onAttach, so the sheet never opens while the picker is
    // busy.
    if (attachmentSheet) {
        // Each option closes the sheet before it starts the picker, so the sheet is not left open
        // once the picker opens.
        AttachmentSheet(
            onGallery = { attachmentSheet = false; picker.pickMultipleFromGallery() },
            onVideo = { attachmentSheet = false; picker.pickVideo() },
            onCamera = { attachmentSheet = false; picker.capturePhoto() },
            cameraSupported = cameraSupported,
            onDismiss = { attachmentSheet = false },
        )
    }

    // Picking a contact sends the intent and then closes the sheet; dismissing it closes it
    // without sending any intent.
    if (contactPicker) {
        ContactPickerSheet(
            contacts = state.contacts,
            onPick = {
                onIntent(NewMessageIntent.PickContact(it))
                contactPicker = false
            },
            onDismiss = { contactPicker = false },
        )
    }
}
