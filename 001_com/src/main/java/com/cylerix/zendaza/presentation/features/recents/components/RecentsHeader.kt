/*
 * Builds the Recents screen header by handing a localized title and an optional trailing action to
 * the shared ScreenHeader.
 */
package com.cylerix.zendaza.presentation.features.recents.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.cylerix.zendaza.presentation.components.ScreenHeader
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_select
import zendaza.shared.generated.resources.nav_recents

/**
 * Holds no state: the caller decides when the Select action appears and what tapping it does.
 */
@Composable
fun RecentsHeader(showSelect: Boolean, onSelect: () -> Unit) {
    ScreenHeader(
        title = stringResource(Res.string.nav_recents),
        trailing = {
            if (showSelect) {
                TextButton(onClick = onSelect) {
                    // Primary colour sets this action apart from the cancel label, which uses
                    // onSurfaceVariant.
                    Text(
                        stringResource(Res.string.action_select),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        },
    )
}
