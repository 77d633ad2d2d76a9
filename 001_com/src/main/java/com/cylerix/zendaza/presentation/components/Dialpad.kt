/*
 * Draws a dialpad from DIAL_KEYS as rows of round buttons, all of which report to the same onDigit
 * callback. Dialpad splits the key list into rows and passes the callback and button size down to
 * each DialButton. A tap sends the key's digit, and a long press sends the key's longPress string
 * when it has one. Nothing is stored here, so the caller owns whatever text the digits build up.
 */
package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.cylerix.zendaza.presentation.model.DIAL_KEYS
import com.cylerix.zendaza.presentation.model.DialKey
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandColors

@Composable
fun Dialpad(
    onDigit: (String) -> Unit,
    modifier: Modifier = Modifier,
    buttonSize: Dp = Dimens.Size.dialpadButton,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Dimens.spaceM),
        horizontalAlignment = Alignment.Start,
    ) {
        // Every three keys form one row, so twelve keys give four rows of three. If the count is
        // not a multiple of three, the last row holds only the remainder.
        DIAL_KEYS.chunked(3).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                row.forEach { dialKey ->
                    DialButton(
                        key = dialKey,
                        onDigit = onDigit,
                        size = buttonSize,
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun DialButton(
    key: DialKey,
    onDigit: (String) -> Unit,
    size: Dp,
) {
    // Brand colours come from the composition local, so the button surface follows whichever brand
    // palette encloses this call.
    val brand = LocalBrandColors.current
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(brand.controlSurface)
            .combinedClickable(
                role = Role.Button,
                onClick = { onDigit(key.digit) },
                onLongClick = { key.longPress?.let(onDigit) },
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = key.digit,
            style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Normal),
            color = MaterialTheme.colorScheme.onSurface,
        )
    }
}
