/*
 * Wraps a Material OutlinedTextField as a pill-shaped, full-width, single-line search box. The
 * field is controlled: the caller holds the text, so typing shows nothing unless the caller passes
 * the new string from onValueChange back as value. The focused border uses the brand colour from
 * LocalBrandColors, so a theme that provides it is needed. The unfocused border and the
 * placeholder colours come from the Material colour scheme.
 */
package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandColors
import org.jetbrains.compose.resources.painterResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.search

/** A single-line search box with a search glyph and a [placeholder]. */
@Composable
fun SearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    // singleLine keeps the field to one row and keeps Enter from adding a newline. The placeholder
    // shows only while value is empty, and its colour is the same whether the field is focused or
    // not.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        placeholder = { Text(text = placeholder, style = MaterialTheme.typography.bodyMedium) },
        // The glyph is decorative; the placeholder names the field.
        leadingIcon = {
            Icon(
                painter = painterResource(Res.drawable.search),
                contentDescription = null,
                modifier = Modifier.size(Dimens.Size.iconSmall),
            )
        },
        singleLine = true,
        shape = RoundedCornerShape(Dimens.Corner.pill),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = LocalBrandColors.current.inputFocusBorder,
            unfocusedBorderColor = MaterialTheme.colorScheme.outline,
            focusedPlaceholderColor = MaterialTheme.colorScheme.onSurfaceVariant,
            unfocusedPlaceholderColor = MaterialTheme.colorScheme.onSurfaceVariant,
        ),
    )
}
