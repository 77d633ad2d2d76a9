/*
 * Shows the localized edit action text in the theme's primary color and body-medium style, as a
 * text element called only within a row scope.
 */
package com.cylerix.zendaza.presentation.features.viewcontact.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_edit

@Composable
fun RowScope.ViewContactEditLabel() {
    Text(text = stringResource(Res.string.action_edit), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodyMedium)
}
