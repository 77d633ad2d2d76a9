package com.cylerix.zendaza.presentation.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.recents_one_unseen_missed_call
import zendaza.shared.generated.resources.recents_unseen_missed_calls

/**
 * Numeric cap for the badge label (`47`, `99`, `99+`); counts above it saturate to `99+`.
 */
private const val BADGE_CAP = 99

/**
 * How far the badge bubble overlaps the icon's top edge. The bubble is lifted by its own
 * size ([Dimens.Size.badge]) minus this overlap.
 */
private val BADGE_OVERLAP = 3.dp

/**
 * Overlays a missed-call count badge near the top-trailing corner of [icon].
 *
 * The icon sits centred in a [Box]; the badge is wrapped in a second [Box] aligned to the
 * top centre, then shifted right by one bubble size and up by one bubble size minus
 * [BADGE_OVERLAP], so the bubble slightly overlaps the icon's top edge.
 */
@Composable
fun MissedCallBadgeAnchor(
    count: Int,
    icon: @Composable () -> Unit,
) {
    Box(contentAlignment = Alignment.Center) {
        // The icon comes first so the badge, emitted later in the same Box, draws on top of it.
        icon()
        // offset only moves where the bubble is drawn, so the outer Box keeps the icon's size and
        // nearby layout doesn't shift.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(x = Dimens.Size.badge, y = BADGE_OVERLAP - Dimens.Size.badge),
        ) {
            MissedCallBadge(count)
        }
    }
}

/**
 * The error-colored bubble that carries the unseen missed-call count for [Destination.RECENTS].
 *
 * Renders [count] as its full number up to [BADGE_CAP], beyond which it saturates to `99+`.
 * [defaultMinSize] gives the bubble a minimum size: it stays a circle when the label is short
 * yet grows horizontally as the label gets wider. The label is limited to a single line.
 * [clearAndSetSemantics] hides the visual count from assistive tech; [navTabDescription]
 * supplies the announcement instead, avoiding a doubled reading.
 *
 * Returns early (emitting nothing) at `count <= 0`; callers needn't guard.
 */
@Composable
fun MissedCallBadge(count: Int) {
    // Returning before the Box means no empty bubble is laid out for zero or negative counts.
    if (count <= 0) return
    Box(
        modifier = Modifier
            .defaultMinSize(minWidth = Dimens.Size.badge, minHeight = Dimens.Size.badge)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.error)
            // Horizontal-only pad: hugs the label while keeping the bubble height tied to
            // Size.badge, which a uniform pad would inflate.
            .padding(horizontal = Dimens.spaceXxs)
            // Count in the bubble is visual; the destination description carries the audio cue
            // (see navTabDescription), so hide it here to avoid a doubled announcement.
            .clearAndSetSemantics { },
        contentAlignment = Alignment.Center,
    ) {
        // badgeLabel(99) gives "99" and badgeLabel(100) gives "99+", so the widest label has three
        // characters.
        Text(
            text = badgeLabel(count),
            color = MaterialTheme.colorScheme.onError,
            style = MaterialTheme.typography.labelSmall,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}

/**
 * The text shown in the badge: the count itself, or `99+` above [BADGE_CAP].
 */
fun badgeLabel(count: Int): String = if (count > BADGE_CAP) "$BADGE_CAP+" else count.toString()

/**
 * Accessibility description for a navigation tab, announced on focus.
 *
 * For the **Recents tab while it has unseen missed calls and is not selected**, the count is
 * pulled into the description rather than read as a detached trailing number. A count of one
 * uses the singular string; larger counts use the plural string with the same saturated label
 * the badge shows. Otherwise it falls back to the plain destination [Destination.titleRes].
 */
@Composable
fun navTabDescription(destination: Destination, selected: Boolean, unseenMissedCalls: Int): String {
    val label = stringResource(destination.titleRes)
    // Same gate as badgeCount, but selection arrives as a Boolean here. A zero or negative count
    // gives the plain title.
    if (destination != Destination.RECENTS || selected || unseenMissedCalls <= 0) return label
    // Same saturating count as the badge, so TalkBack reads the label the bubble shows.
    val count = badgeLabel(unseenMissedCalls)
    // The singular string never shows the number. 150 unseen uses the plural string with the label
    // "99+".
    return if (unseenMissedCalls == 1) {
        // Only the title is passed, because the count is implied by the singular wording.
        stringResource(Res.string.recents_one_unseen_missed_call, label)
    } else {
        stringResource(Res.string.recents_unseen_missed_calls, label, count)
    }
}

/**
 * The unseen missed-call count to *render* on a tab for the current selection.
 *
 * Returns the caller-supplied `unseenMissedCalls` when [destination] is Recents **and** it is not
 * the [selected] destination; otherwise `0`. `0` is the no-render signal for [MissedCallBadge] —
 * it emits nothing — so callers can adorn icons unconditionally and let this gate decide.
 *
 * The count is not clamped here; [badgeLabel] saturates it for display.
 */
fun badgeCount(destination: Destination, selected: Destination, unseenMissedCalls: Int): Int {
    // The Recents badge is hidden only while Recents itself is selected; with Recents selected and
    // 5 unseen, this yields 0.
    val recentsAcknowledged = destination == Destination.RECENTS && destination == selected
    // Negative counts pass through unchanged; MissedCallBadge draws nothing for them, just as for
    // 0.
    return if (destination != Destination.RECENTS || recentsAcknowledged) 0 else unseenMissedCalls
}
