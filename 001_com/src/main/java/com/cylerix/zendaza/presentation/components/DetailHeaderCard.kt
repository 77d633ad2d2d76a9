/*
 * Builds the card at the top of a detail screen as one centred column. The column holds a
 * fixed-height bar with the back button and optional end slot, then the avatar, the title and the
 * caller's action row. The card draws the brand gradient from LocalBrandGradients, so it needs a
 * theme that provides one. Its icon and text are white throughout, against that gradient.
 */
package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandGradients
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_back
import zendaza.shared.generated.resources.back_arrow

/**
 * The top card of a detail screen on the brand header gradient: a back arrow with an optional
 * [headerEnd] slot, the avatar from [avatarPath] (initials of [title] when blank), the [title], and
 * a row of [actions].
 */
@Composable
fun DetailHeaderCard(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    avatarPath: String = "",
    headerEnd: (@Composable () -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit,
) {
    // Clip runs before background, so the gradient takes the rounded bottom corners. Status bar
    // padding comes after background, so the gradient still fills the area behind the status bar
    // while the content starts below it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(bottomStart = Dimens.Corner.detailCard, bottomEnd = Dimens.Corner.detailCard))
            .background(LocalBrandGradients.current.header)
            .statusBarsPadding()
            .padding(bottom = Dimens.spaceXl),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The back button and the end slot are aligned to opposite edges of this box, so they
        // never push each other.
        Box(Modifier.fillMaxWidth().height(Dimens.Size.header).padding(horizontal = Dimens.spaceXs)) {
            IconButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart)) {
                Icon(
                    painter = painterResource(Res.drawable.back_arrow),
                    contentDescription = stringResource(Res.string.action_back),
                    modifier = Modifier.size(Dimens.Size.iconSmall),
                    tint = Palette.white,
                )
            }
            // This wrapper box is composed even when headerEnd is null, and is then empty.
            Box(Modifier.align(Alignment.CenterEnd)) {
                headerEnd?.invoke()
            }
        }
        // AvatarImage gets the path and the title. Per the doc above, a blank path falls back to
        // the title's initials.
        AvatarImage(avatarPath, title, modifier = Modifier.size(Dimens.Size.profileAvatar))
        // The title has no maxLines, so a long title wraps onto more lines and makes the card
        // taller.
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceM),
            color = Palette.white,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold),
            textAlign = TextAlign.Center,
        )
        // Actions are spaced by Dimens.spaceM and top-aligned, so action buttons whose labels
        // differ in height line up at their tops.
        Row(
            horizontalArrangement = Arrangement.spacedBy(Dimens.spaceM),
            verticalAlignment = Alignment.Top,
            content = actions,
        )
    }
}
