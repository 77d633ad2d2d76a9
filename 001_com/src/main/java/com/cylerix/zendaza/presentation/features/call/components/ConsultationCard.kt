/*
 * Renders the consultation step of an attended transfer from plain parameters, with no state of
 * its own besides the scroll position. ConsultationCard stacks a weighted, scrolling area (caller
 * header plus ConsultationDetails) above one PrimaryButton. The button's label, click handler and
 * enabled flag are each derived separately from card.status and transferInProgress.
 * ConsultationDetails draws a bordered surface with a title and up to two lower-emphasis lines,
 * each emitted through CardDetail.
 */
package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.cylerix.zendaza.presentation.components.PrimaryButton
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette
import com.cylerix.zendaza.presentation.util.AttendedTransferCard
import com.cylerix.zendaza.presentation.util.AttendedTransferStatus
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.call_transfer_in_progress
import zendaza.shared.generated.resources.transfer_card_ambiguous
import zendaza.shared.generated.resources.transfer_card_connecting
import zendaza.shared.generated.resources.transfer_card_on_hold
import zendaza.shared.generated.resources.transfer_card_title
import zendaza.shared.generated.resources.transfer_card_title_pending
import zendaza.shared.generated.resources.transfer_card_waiting
import zendaza.shared.generated.resources.transfer_cancel
import zendaza.shared.generated.resources.transfer_complete
import zendaza.shared.generated.resources.transfer_consultation_failed

/**
 * Consultation page of an attended transfer: a scrollable area with the caller-supplied
 * [header] and a consultation-info card, above a single primary action that completes
 * the transfer, or cancels it once the consultation has failed.
 *
 * Stateless: all consultation state ([card]) and the in-flight flag live in the
 * ViewModel; the completion and cancel handlers are injected.
 */
@Composable
fun ConsultationCard(
    card: AttendedTransferCard,
    transferInProgress: Boolean,
    onComplete: () -> Unit,
    modifier: Modifier = Modifier,
    onCancel: () -> Unit = {},
    header: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // weight(1f) gives this scrolling area only the height left over after the button is
        // measured, so long content scrolls instead of pushing the button out of view.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            header()

            ConsultationDetails(
                card = card,
                modifier = Modifier.padding(
                    horizontal = Dimens.spaceXl,
                    vertical = Dimens.spaceS,
                ),
            )
        }

        // Order matters: an in-flight transfer overrides every status. For example, Failed with
        // transferInProgress true shows the in-progress label, not the cancel label.
        val completeLabel = stringResource(
            when {
                transferInProgress -> Res.string.call_transfer_in_progress
                card.status == AttendedTransferStatus.Failed -> Res.string.transfer_cancel
                else -> Res.string.transfer_complete
            }
        )

        // The handler depends on status alone and ignores transferInProgress. It still can't fire
        // during a transfer, because isEnabled below is false then.
        val onActionClick =
            if (card.status == AttendedTransferStatus.Failed) onCancel
            else onComplete

        // The button is enabled only for Ready or Failed while no transfer is in flight.
        // WaitingForAnswer and Unavailable always disable it. For example, Failed with
        // transferInProgress false is enabled and calls onCancel.
        val isEnabled =
            setOf(AttendedTransferStatus.Ready, AttendedTransferStatus.Failed)
                .contains(card.status) &&
                !transferInProgress

        PrimaryButton(
            text = completeLabel,
            onClick = onActionClick,
            modifier = Modifier.padding(
                horizontal = Dimens.spaceXl,
                vertical = Dimens.spaceS,
            ),
            enabled = isEnabled,
        )
    }
}

/**
 * The consultation-info card itself: a `surface`-filled, `strokeShadow`-bordered,
 * `dialog`-cornered surface with a title line and lower-emphasis detail lines below it.
 */
@Composable
private fun ConsultationDetails(
    card: AttendedTransferCard,
    modifier: Modifier,
) {
    // One shape instance is passed to both the border and the Surface, so the stroke follows the
    // same rounded corners as the fill.
    val shape = RoundedCornerShape(Dimens.Corner.dialog)

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .border(Dimens.borderWidth, Palette.strokeShadow, shape),
        shape = shape,
        color = MaterialTheme.colorScheme.surface,
    ) {
        Column(
            modifier = Modifier.padding(Dimens.spaceM),
            verticalArrangement = Arrangement.spacedBy(Dimens.spaceXs),
        ) {
            // A null consultation switches to the pending title, which is formatted with
            // card.original only. Otherwise both original and consultation are substituted.
            Text(
                text = card.consultation
                    ?.let { stringResource(Res.string.transfer_card_title, card.original, it) }
                    ?: stringResource(Res.string.transfer_card_title_pending, card.original),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall,
            )
            // The on-hold line depends only on originalOnHold, not on status. So it can appear
            // together with a status line, giving at most two detail lines.
            if (card.originalOnHold) {
                CardDetail(stringResource(Res.string.transfer_card_on_hold, card.original))
            }
            // This when covers the four statuses handled here. Ready adds no detail line, so a
            // ready card shows just the title and possibly the on-hold line.
            when (card.status) {
                // While waiting, the text names the consultation target when it is known. When
                // consultation is null, it falls back to the generic connecting text.
                AttendedTransferStatus.WaitingForAnswer ->
                    CardDetail(
                        card.consultation?.let {
                            stringResource(
                                Res.string.transfer_card_waiting,
                                it,
                            )
                        } ?: stringResource(Res.string.transfer_card_connecting)
                    )
                AttendedTransferStatus.Unavailable ->
                    CardDetail(stringResource(Res.string.transfer_card_ambiguous))
                AttendedTransferStatus.Failed ->
                    CardDetail(stringResource(Res.string.transfer_consultation_failed))
                AttendedTransferStatus.Ready -> Unit
            }
        }
    }
}

/**
 * A lower-emphasis detail line inside [ConsultationDetails]: bodySmall text in the
 * `onSurfaceVariant` color, start-aligned.
 */
@Composable
private fun CardDetail(text: String) {
    // TextAlign.Start only affects how wrapped lines sit within this Text's own width. Placement
    // inside the parent Column follows that Column's default alignment.
    Text(
        text = text,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
        textAlign = TextAlign.Start,
    )
}
