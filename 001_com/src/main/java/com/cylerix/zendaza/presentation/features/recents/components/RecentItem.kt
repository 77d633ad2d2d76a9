/*
 * Draws one row of the recent-calls list from a CallRecord, with the look and the click handling
 * both depending on whether the list is in select mode. The caller label comes from the number
 * helper and is used twice: as the fallback title and inside the subtitle. The private helpers
 * choose the icon and its tint. Both helpers test the missed flag before the call direction, so
 * the two always agree. The parent owns selection state and passes it back in through selected.
 */
package com.cylerix.zendaza.presentation.features.recents.components

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import com.cylerix.zendaza.domain.model.CallDirection
import com.cylerix.zendaza.domain.model.CallRecord
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandColors
import com.cylerix.zendaza.presentation.theme.Palette
import com.cylerix.zendaza.presentation.util.formatCallTime
import com.cylerix.zendaza.presentation.util.recentCallerLabel
import com.cylerix.zendaza.presentation.util.recentSubtitle
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.direction_incoming
import zendaza.shared.generated.resources.direction_missed
import zendaza.shared.generated.resources.direction_outgoing
import zendaza.shared.generated.resources.recents_declined_dnd
import zendaza.shared.generated.resources.recents_unknown_caller

/**
 * Single recent-call row. Shows the direction icon, the caller name (display name, or the number
 * label when there is none), a subtitle with the number and an optional do-not-disturb note, and
 * the call time.
 *
 * Tapping the row runs [onPrimaryAction]; long-pressing it runs [onMessage]. In [selectMode] the
 * whole row becomes a checkbox toggle that runs [onPrimaryAction] and long-press is not available.
 */
@Composable
fun RecentItem(
    record: CallRecord,
    selectMode: Boolean,
    selected: Boolean,
    onPrimaryAction: () -> Unit, // tap in browse mode, toggle-selection in select mode
    onMessage: () -> Unit, // long-press in browse mode
) {
    // The localized unknown-caller string is passed to the helper as its alternative text. The
    // resulting label feeds both the title fallback and the subtitle below.
    val label = recentCallerLabel(record.remoteNumber, stringResource(Res.string.recents_unknown_caller))
    // A blank display name counts as missing. For example, a display name of " " falls back to
    // label, the same as null does.
    val callerName = record.displayName?.takeIf { it.isNotBlank() } ?: label
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Dimens.spaceS),
        modifier =
            Modifier
                .fillMaxWidth()
                .then(
                    if (selectMode) {
                        // The new boolean that toggleable passes to onValueChange is ignored. The
                        // parent flips its own selection in onPrimaryAction and sends the result
                        // back as selected.
                        Modifier.toggleable(value = selected, role = Role.Checkbox, onValueChange = { onPrimaryAction() })
                    } else {
                        // Long-press is wired only here, so onMessage can never fire while the row
                        // is in select mode.
                        Modifier.combinedClickable(onClick = onPrimaryAction, onLongClick = onMessage, role = Role.Button)
                    },
                ).padding(horizontal = Dimens.spaceM, vertical = Dimens.spaceS),
    ) {
        // The dot is inserted only in select mode, so the rest of the row shifts to make room for
        // it.
        if (selectMode) SelectionDot(selected)
        // With a null content description, accessibility services read nothing for the icon. The
        // title colour is the only other on-screen cue for a missed call.
        Icon(
            painter = painterResource(directionIcon(record)),
            contentDescription = null,
            modifier = Modifier.size(Dimens.Size.icon),
            tint = directionTint(record),
        )
        // The weight gives this column all the width left over, which keeps the time pinned to the
        // row's end. Only the subtitle is limited to one line; the title may wrap.
        Column(modifier = Modifier.weight(weight = 1f)) {
            Text(
                text = callerName,
                style = MaterialTheme.typography.titleMedium,
                color = if (record.isMissed) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
            )
            // stringResource is always called, but takeIf turns its result into null unless the
            // call was declined by do-not-disturb. The helper therefore gets either the note or
            // null.
            Text(
                text = recentSubtitle(label, stringResource(Res.string.recents_declined_dnd).takeIf { record.declinedByDoNotDisturb }),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Text(
            text = formatCallTime(record.startedAtMillis),
            style = MaterialTheme.typography.labelSmall,
            color = Palette.hint,
        )
    }
}

// Round selection indicator shown at the start of a row in select mode.
@Composable
private fun SelectionDot(selected: Boolean) {
    Box(
        modifier =
            Modifier
                .size(Dimens.Size.iconMedium)
                .clip(CircleShape)
                .background(if (selected) MaterialTheme.colorScheme.primary else Palette.outline),
    )
}

// Each direction has its own icon and tint; missed calls use the error colour.
private fun directionIcon(record: CallRecord) =
    when {
        // The missed check comes first. A missed call shows the missed icon whatever its
        // direction.
        record.isMissed -> Res.drawable.direction_missed
        record.direction == CallDirection.Outgoing -> Res.drawable.direction_outgoing
        else -> Res.drawable.direction_incoming
    }

@Composable
private fun directionTint(record: CallRecord) =
    when {
        // The branch order matches directionIcon, so a missed call gets the error tint along with
        // the missed icon.
        record.isMissed -> MaterialTheme.colorScheme.error
        record.direction == CallDirection.Outgoing -> LocalBrandColors.current.callActive
        else -> MaterialTheme.colorScheme.onSurfaceVariant
    }
