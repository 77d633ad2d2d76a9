/*
 * Two settings sub-screens built with Compose: a list of codec toggles driven by caller-supplied
 * CodecRow items, and a centred localized placeholder. Both put ScreenHeader under status-bar
 * padding and pass onBack straight to it. No state is kept here; each row brings its checked
 * value, editability and toggle callback, so the caller decides what the switches show.
 */
package com.cylerix.zendaza.presentation.features.settings.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.cylerix.zendaza.presentation.components.AppToggle
import com.cylerix.zendaza.presentation.components.ScreenHeader
import com.cylerix.zendaza.presentation.theme.Dimens

import org.jetbrains.compose.resources.stringResource

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.settings_coming_soon

/** Scrollable codec list: one toggle row per codec, followed by a footnote. */
@Composable
fun CodecListContent(
    title: String,
    rows: List<CodecRow>,
    footnote: String,
    onBack: () -> Unit,
) {
    // The header sits inside the scrolled Column, so it scrolls away together with the rows and
    // footnote, while the status-bar padding is applied outside the scrolling content.
    Column(Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState())) {
        ScreenHeader(title = title, onBack = onBack)
        rows.forEach { row ->
            Row(
                Modifier.fillMaxWidth().padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceS),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1f gives the text all width left over after the toggle, so long names
                // wrap instead of pushing the switch off the row.
                Column(Modifier.weight(1f).padding(end = Dimens.spaceM)) {
                    Text(row.name, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface)
                    // The second line appears only for non-null text; an empty string still adds
                    // an empty Text.
                    row.supportingText?.let {
                        Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
                // A row with editable false shows its switch disabled, and the codec name doubles
                // as its spoken label.
                AppToggle(
                    checked = row.enabled,
                    onCheckedChange = row.onToggle,
                    enabled = row.editable,
                    accessibilityLabel = row.name,
                )
            }
            // A divider follows every row, the last included; with no rows only the header and
            // footnote appear.
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        }
        Text(
            footnote,
            modifier = Modifier.padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceM),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/** Generic "coming soon" placeholder screen with a header. */
@Composable
fun SettingsPlaceholderContent(title: String, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        ScreenHeader(title = title, onBack = onBack)
        // Filling the size left under the header centres the message in that remaining area, not
        // the whole screen.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                stringResource(Res.string.settings_coming_soon),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
