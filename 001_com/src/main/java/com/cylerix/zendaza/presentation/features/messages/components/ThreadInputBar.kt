/*
 * Draws the message composer for a thread: an optional attachment strip, then a rounded row with
 * an attach button, a growing text field and a send button, and below it an optional length
 * counter. The bar is stateless. The caller owns the text, the attachments and the busy flags, and
 * gets every edit, send, attach, paste and removal back through callbacks. One submit rule,
 * canSubmitMessage, is checked once per composition and shared by the Enter key handler and the
 * send button, so both always agree.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.core.media.imagePasteSupport
import com.cylerix.zendaza.core.messaging.messageCounterIsVisible
import com.cylerix.zendaza.core.messaging.messageCounterLabel
import com.cylerix.zendaza.core.messaging.messageIsTooLong
import com.cylerix.zendaza.domain.model.DraftAttachment
import com.cylerix.zendaza.presentation.components.sendOnEnter
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_attach_image
import zendaza.shared.generated.resources.action_paste_image
import zendaza.shared.generated.resources.action_send
import zendaza.shared.generated.resources.attachment
import zendaza.shared.generated.resources.back_arrow
import zendaza.shared.generated.resources.message_too_long
import zendaza.shared.generated.resources.thread_input_hint

/**
 * onRemoveAttachment receives the Int that AttachmentStrip passes for the tapped attachment.
 * isAttaching swaps the attach button for a spinner, and both busy flags block sending through
 * canSubmitMessage.
 */
@Composable
fun ThreadInputBar(
    value: String,
    onValueChange: (String) -> Unit,
    onSend: () -> Unit,
    onAttach: () -> Unit = {},
    attachments: List<DraftAttachment> = emptyList(),
    onRemoveAttachment: (Int) -> Unit = {},
    isSubmitting: Boolean = false,
    isAttaching: Boolean = false,
    onPasteImage: () -> Unit = {},
) {
    val attachImageLabel = stringResource(Res.string.action_attach_image)
    val pasteImageLabel = stringResource(Res.string.action_paste_image)
    // Computed once and passed to both sendOnEnter and SendButton, so changing the rule here
    // changes the keyboard and the button together.
    val canSubmit = canSubmitMessage(value, attachments, isSubmitting, isAttaching)
    val tooLong = messageIsTooLong(value)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceS),
        verticalArrangement = Arrangement.spacedBy(Dimens.spaceS),
    ) {
        // The strip is left out entirely when the list is empty, so it takes no space in the
        // Column spacing.
        if (attachments.isNotEmpty()) AttachmentStrip(attachments, onRemoveAttachment)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(Dimens.Corner.medium))
                .border(
                    Dimens.borderWidth,
                    MaterialTheme.colorScheme.outline,
                    RoundedCornerShape(Dimens.Corner.medium),
                )
                .heightIn(min = Dimens.Size.inputTall)
                .padding(start = Dimens.spaceM, end = Dimens.spaceXs),
            horizontalArrangement = Arrangement.spacedBy(Dimens.spaceS),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // While attaching, the spinner takes the place of the clickable box, so onAttach
            // cannot fire again until isAttaching turns false.
            if (isAttaching) {
                CircularProgressIndicator(
                    modifier = Modifier.size(Dimens.Size.icon),
                    color = Palette.hint,
                    strokeWidth = 2.dp,
                )
            } else {
                // The clickable area is the full touch-target size even though the icon inside is
                // smaller, and the accessibility label sits here because the icon has none.
                Box(
                    modifier = Modifier
                        .size(Dimens.Size.touchTarget)
                        .clip(CircleShape)
                        .clickable(role = Role.Button, onClick = onAttach)
                        .semantics { contentDescription = attachImageLabel },
                    contentAlignment = Alignment.Center,
                ) {
                    // The description is null because the enclosing Box already carries
                    // attachImageLabel, which keeps screen readers from announcing it twice.
                    Icon(
                        painter = painterResource(Res.drawable.attachment),
                        contentDescription = null,
                        modifier = Modifier.size(Dimens.Size.icon).rotate(-40f),
                        tint = Palette.hint,
                    )
                }
            }
            // weight(1f) gives the field all the width left between the two buttons, and the max
            // height stops the row growing without limit as lines are added.
            Box(
                modifier = Modifier.weight(1f)
                    .heightIn(max = Dimens.Size.composerMaxHeight),
                contentAlignment = Alignment.TopStart,
            ) {
                // The hint is drawn under the text field in the same TopStart box and only when
                // value is exactly empty. A value of "  " hides the hint, yet it still cannot be
                // sent unless there are attachments.
                if (value.isEmpty()) {
                    Text(
                        text = stringResource(Res.string.thread_input_hint),
                        color = Palette.hint,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // Enter only triggers onSend when canSubmit is true, and a paste of an image is
                // routed to onPasteImage under pasteImageLabel.
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier.fillMaxWidth()
                        .sendOnEnter(canSubmit, onSend)
                        .imagePasteSupport(pasteImageLabel, onPasteImage),
                    textStyle = MaterialTheme.typography.bodyMedium
                        .copy(color = MaterialTheme.colorScheme.onSurface),
                    cursorBrush = SolidColor(Palette.primary),
                )
            }
            SendButton(onClick = onSend, enabled = canSubmit)
        }
        // Whether the counter shows is decided by messageCounterIsVisible alone. The tooLong flag
        // only picks its wording and colour.
        if (messageCounterIsVisible(value)) {
            LengthCounter(value, tooLong)
        }
    }
}

@Composable
private fun LengthCounter(value: String, tooLong: Boolean) {
    // Over the limit, the error string is formatted with the fixed argument 2048 and shown in the
    // error colour. Otherwise, messageCounterLabel is shown in the hint colour.
    Text(
        text = if (tooLong) stringResource(Res.string.message_too_long, 2048)
        else messageCounterLabel(value),
        modifier = Modifier.fillMaxWidth().padding(end = Dimens.spaceXs),
        color = if (tooLong) Palette.error else Palette.hint,
        style = MaterialTheme.typography.labelSmall, textAlign = TextAlign.End,
    )
}

/**
 * Requires not submitting, not attaching, not too long, and either non-blank text or at least one
 * attachment. For example, "  " with no attachments gives false, and "" with one attachment while
 * idle gives true if messageIsTooLong("") is false. The attachments parameter is typed List<Any>,
 * so any list can be passed, including the DraftAttachment list.
 */
fun canSubmitMessage(
    value: String,
    attachments: List<Any>,
    isSubmitting: Boolean,
    isAttaching: Boolean,
): Boolean =
    !isSubmitting && !isAttaching && !messageIsTooLong(value) &&
        (value.isNotBlank() || attachments.isNotEmpty())

@Composable
private fun SendButton(onClick: () -> Unit, enabled: Boolean) {
    // When enabled is false the outer clickable ignores taps, and the inner circle is drawn at
    // 0.45 alpha to show this.
    Box(
        modifier = Modifier.size(Dimens.Size.touchTarget)
            .clip(CircleShape)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Visible circle is smaller than the touch target around it.
        Box(
            modifier = Modifier.size(41.dp)
                .clip(CircleShape)
                .background(
                    if (enabled) Palette.primary
                    else Palette.primary.copy(alpha = 0.45f),
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The back arrow is turned 180 degrees to point forward, and its content description
            // gives the button its spoken "send" label.
            Icon(
                painter = painterResource(Res.drawable.back_arrow),
                contentDescription = stringResource(Res.string.action_send),
                modifier = Modifier.size(Dimens.Size.iconSmall).rotate(180f),
                tint = Palette.white,
            )
        }
    }
}
