/*
 * Lays out a title row in a single Box: a start slot, a centred title and an end slot. Each part
 * is placed by alignment, not by a Row, so the title stays centred whatever the slots hold or
 * whether they are empty.
 */
package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_back
import zendaza.shared.generated.resources.back_arrow

/**
 * A screen's title row: the [title] centred, an optional slot on each side. The start slot shows
 * [leading] when given, else a back arrow when [onBack] is given.
 */
@Composable
fun ScreenHeader(
    title: String,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    // contentAlignment Center places the title. The two slot boxes override it with their own
    // align modifiers.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(Dimens.Size.header)
            .padding(horizontal = Dimens.spaceXs),
        contentAlignment = Alignment.Center,
    ) {
        Box(Modifier.align(Alignment.CenterStart)) {
            // leading takes precedence over onBack. When both are given, no back arrow is drawn,
            // so a screen that needs both must draw the arrow itself inside leading. When neither
            // is given, the start slot stays empty.
            if (leading != null) {
                leading()
            } else if (onBack != null) {
                // The arrow is tinted with onSurface, so it follows the light or dark theme,
                // unlike the white arrow on the gradient header card.
                IconButton(onClick = onBack) {
                    Icon(
                        painter = painterResource(Res.drawable.back_arrow),
                        contentDescription = stringResource(Res.string.action_back),
                        modifier = Modifier.size(Dimens.Size.iconSmall),
                        tint = MaterialTheme.colorScheme.onSurface,
                    )
                }
            }
        }
        // The side padding keeps a long title clear of both slots.
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = Dimens.Size.headerSideSlot),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // With no trailing content, this box is still composed but stays empty. The title padding
        // is the same either way.
        Box(Modifier.align(Alignment.CenterEnd)) {
            trailing?.invoke()
        }
    }
}
