/*
 * Draws a login-screen checkbox row whose state is owned entirely by the caller. It only shows
 * `checked` and reports taps through `onToggle`, keeping no state of its own. The hand-drawn box
 * and its label sit in one toggleable row with checkbox semantics, so the parent must flip its own
 * flag for the box to change.
 */
package com.cylerix.zendaza.presentation.features.login.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.check_mark
import zendaza.shared.generated.resources.login_remember_me

/**
 * "Remember me" checkbox row. The whole row is the toggle target and is
 * at least 48dp tall.
 */
@Composable
fun RememberMeRow(
    checked: Boolean,
    onToggle: () -> Unit,
) {
    val description = stringResource(Res.string.login_remember_me)
    // The new value passed to onValueChange is ignored and onToggle is called instead. If the
    // caller does not update `checked`, the box stays as it was.
    Row(
        modifier =
            Modifier
                .heightIn(min = MinTouchTarget)
                .toggleable(
                    value = checked,
                    onValueChange = { onToggle() },
                    role = Role.Checkbox,
                ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fill and the border both switch to primary when checked, which gives a solid square;
        // when unchecked, the transparent fill shows only the outline border. The clip and the
        // border use the same 3dp shape, so the fill stays inside the rounded corners.
        Box(
            modifier =
                Modifier
                    .size(Dimens.Size.iconMedium)
                    .clip(RoundedCornerShape(3.dp))
                    .background(
                        if (checked) MaterialTheme.colorScheme.primary else Color.Transparent,
                    ).border(
                        width = Dimens.borderWidth,
                        color = if (checked) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
                        shape = RoundedCornerShape(3.dp),
                    ),
            contentAlignment = Alignment.Center,
        ) {
            // The mark is composed only when checked. Its description is null because the row's
            // checkbox role already carries the state.
            if (checked) {
                Icon(
                    painter = painterResource(Res.drawable.check_mark),
                    contentDescription = null,
                    modifier = Modifier.size(Dimens.Size.presenceDot),
                    tint = MaterialTheme.colorScheme.onPrimary,
                )
            }
        }
        // The start padding keeps the label clear of the box.
        Text(
            text = description,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(start = Dimens.spaceS),
        )
    }
}

/**
 * Used only as a minimum height, so larger text can still make the row taller.
 */
private val MinTouchTarget: Dp = 48.dp
