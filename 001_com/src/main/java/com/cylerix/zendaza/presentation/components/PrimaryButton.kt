/*
 * Renders a full-width action button in one of three styles. A shared shape, size and label are
 * built first, and the variant then picks the Material button type.
 */
package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette

/** A full-width button showing [text], styled by [variant]. */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    variant: PrimaryButtonVariant = PrimaryButtonVariant.Filled,
) {
    val shape = RoundedCornerShape(Dimens.Corner.medium)
    // Every variant gets the same full width and the Dimens.Size.field height, so buttons stacked
    // in a form line up.
    val sized = modifier.fillMaxWidth().height(Dimens.Size.field)
    // The label is built once as a lambda, so both button types show the same semibold bodyLarge
    // text.
    val label: @Composable () -> Unit = {
        Text(text = text, style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold))
    }
    // Outline uses OutlinedButton with a white border and white text. Filled and Destructive share
    // a filled Button and differ only in container colour.
    when (variant) {
        PrimaryButtonVariant.Outline -> OutlinedButton(
            onClick = onClick,
            modifier = sized,
            enabled = enabled,
            shape = shape,
            border = BorderStroke(Dimens.borderWidth, Palette.white),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = Palette.white),
        ) { label() }
        PrimaryButtonVariant.Filled, PrimaryButtonVariant.Destructive -> Button(
            onClick = onClick,
            modifier = sized,
            enabled = enabled,
            shape = shape,
            colors = ButtonDefaults.buttonColors(
                containerColor = if (variant == PrimaryButtonVariant.Destructive) {
                    // Destructive takes the theme's error colour, and Filled takes primary.
                    MaterialTheme.colorScheme.error
                } else {
                    MaterialTheme.colorScheme.primary
                },
            ),
        ) { label() }
    }
}
