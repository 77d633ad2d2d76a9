/*
 * Renders a call-detail screen: a header card with message, call and video buttons wired straight
 * to the caller's lambdas, then a scrolling list of call history grouped by day. CallDetailContent
 * walks state.groups in order, emitting a day-label item followed by one CallEntryRow per entry.
 * Each row takes its icon and subtitle from the entry's missed flag and direction through two
 * private extensions. Both extensions test isMissed before direction, so a missed call is shown as
 * missed whatever its direction. The screen keeps no state of its own; everything it shows comes
 * from CallDetailState, and every button action goes back through the callbacks.
 */
package com.cylerix.zendaza.presentation.features.calldetail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.cylerix.zendaza.domain.model.CallDirection
import com.cylerix.zendaza.presentation.components.DetailHeaderCard
import com.cylerix.zendaza.presentation.components.SquareActionButton
import com.cylerix.zendaza.presentation.features.calldetail.CallDetailState
import com.cylerix.zendaza.presentation.features.calldetail.CallEntry
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandColors
import com.cylerix.zendaza.presentation.util.formatCallDurationLong
import com.cylerix.zendaza.presentation.util.text
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_call
import zendaza.shared.generated.resources.action_message
import zendaza.shared.generated.resources.action_video
import zendaza.shared.generated.resources.call_detail_no_duration
import zendaza.shared.generated.resources.call_detail_with_duration
import zendaza.shared.generated.resources.call_direction_incoming
import zendaza.shared.generated.resources.call_direction_missed
import zendaza.shared.generated.resources.call_direction_outgoing
import zendaza.shared.generated.resources.contact_call
import zendaza.shared.generated.resources.contact_message
import zendaza.shared.generated.resources.contact_video
import zendaza.shared.generated.resources.direction_incoming
import zendaza.shared.generated.resources.direction_missed
import zendaza.shared.generated.resources.direction_outgoing

@Composable
fun CallDetailContent(
    state: CallDetailState,
    onBack: () -> Unit,
    onCall: () -> Unit,
    onVideo: () -> Unit,
    onMessage: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = LocalBrandColors.current.detailBackground,
    ) {
        Column(Modifier.fillMaxSize()) {
            // The three buttons are passed as trailing content in message, call, video order;
            // their placement and spacing are left to DetailHeaderCard.
            DetailHeaderCard(
                title = state.title,
                onBack = onBack,
            ) {
                SquareActionButton(
                    icon = Res.drawable.contact_message,
                    label = stringResource(Res.string.action_message),
                    onClick = onMessage,
                )
                SquareActionButton(
                    icon = Res.drawable.contact_call,
                    label = stringResource(Res.string.action_call),
                    onClick = onCall,
                )
                SquareActionButton(
                    icon = Res.drawable.contact_video,
                    label = stringResource(Res.string.action_video),
                    onClick = onVideo,
                )
            }

            // Item keys must be unique across the whole list, not just within a group: headers use
            // "header-" plus epochDay and rows use the entry id, so two groups sharing an
            // epochDay, or one entry id appearing in two groups, would give duplicate keys, which
            // LazyColumn rejects. navigationBarsPadding keeps the last rows clear of the system
            // navigation bar.
            LazyColumn(Modifier.fillMaxSize().navigationBarsPadding()) {
                // One header item per day, followed by that day's calls.
                state.groups.forEach { group ->
                    item(key = "header-${group.epochDay}") {
                        Text(
                            text = group.label.text(),
                            modifier = Modifier.padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceS),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.titleSmall,
                        )
                    }
                    // Keying rows by id lets Compose keep each row's identity and scroll position
                    // when entries are added or removed, instead of matching rows by index.
                    items(group.entries, key = { it.id }) { entry ->
                        CallEntryRow(entry)
                    }
                }
            }
        }
    }
}

@Composable
private fun CallEntryRow(entry: CallEntry) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceXs),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Dimens.spaceS),
    ) {
        // The icon has no content description because the subtitle text below already spells out
        // the direction for accessibility services.
        Icon(
            painter = painterResource(entry.directionIcon()),
            contentDescription = null,
            modifier = Modifier.size(Dimens.Size.iconMedium),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // entry.time is shown exactly as given; any formatting of the time happens before it
            // reaches CallEntry.
            Text(
                text = entry.time,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = entry.description(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Light),
            )
        }
    }
}

// Missed calls and calls without a duration show only the direction word.
@Composable
private fun CallEntry.description(): String {
    // Checks run in order, so isMissed wins over direction: a missed outgoing call still gets the
    // missed word, and any direction other than Outgoing falls through to incoming.
    val word = stringResource(
        when {
            isMissed -> Res.string.call_direction_missed
            direction == CallDirection.Outgoing -> Res.string.call_direction_outgoing
            else -> Res.string.call_direction_incoming
        },
    )
    // The duration is dropped whenever the call was missed or lasted exactly 0 seconds. For
    // example, an outgoing call of 0 seconds uses call_detail_no_duration with the outgoing word,
    // while an incoming call of 125 seconds fills call_detail_with_duration with the incoming word
    // and formatCallDurationLong(125).
    return if (isMissed || durationSeconds == 0L) {
        stringResource(Res.string.call_detail_no_duration, word)
    } else {
        stringResource(
            Res.string.call_detail_with_duration,
            word,
            formatCallDurationLong(durationSeconds),
        )
    }
}

/**
 * Uses the same check order as description, isMissed first and then Outgoing, so a row's icon and
 * its subtitle word always name the same direction.
 */
private fun CallEntry.directionIcon(): DrawableResource = when {
    isMissed -> Res.drawable.direction_missed
    direction == CallDirection.Outgoing -> Res.drawable.direction_outgoing
    else -> Res.drawable.direction_incoming
}
