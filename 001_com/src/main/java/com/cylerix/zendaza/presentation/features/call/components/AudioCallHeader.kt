/*
 * Draws the top of the audio call screen inside a Column. It is a ColumnScope extension so that
 * Modifier.weight can share the column's free height with the caller's other children. The line
 * bar appears only for several lines, followed by the name and status text.
 */
package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette

/**
 * Header of an audio call: the line bar when several lines exist, then the
 * caller's name (or number) and the status text. In [compact] mode a fixed
 * spacer replaces the flexible one above the name.
 */
@Composable
fun ColumnScope.AudioCallHeader(
    foreground: Call,
    calls: List<Call>,
    multipleLines: Boolean,
    highlightedLine: Int,
    statusText: String,
    onSelectLine: (Long) -> Unit,
    compact: Boolean = false,
) {
    if (multipleLines) {
        Spacer(Modifier.height(Dimens.spaceM))
        // The selected line is always the foreground call, while the highlighted index is supplied
        // on its own and may point to a different entry.
        LineListBar(
            calls = calls,
            selectedCallId = foreground.id,
            onSelectLine = onSelectLine,
            highlightedIndex = highlightedLine,
        )
    }
    // In the default mode, weight(1f) takes free vertical space and pushes the name down; compact
    // mode uses a fixed gap instead.
    Spacer(if (compact) Modifier.height(Dimens.spaceM) else Modifier.weight(1f))
    Text(
        text = foreground.displayName ?: foreground.remoteNumber,
        style = MaterialTheme.typography.headlineMedium.copy(
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
        ),
        color = MaterialTheme.colorScheme.onBackground,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.spaceL),
    )
    Spacer(Modifier.height(Dimens.spaceXs))
    // The status text is supplied by the caller, not computed here.
    Text(
        text = statusText,
        style = MaterialTheme.typography.bodyLarge,
        color = Palette.textGray,
    )
}
