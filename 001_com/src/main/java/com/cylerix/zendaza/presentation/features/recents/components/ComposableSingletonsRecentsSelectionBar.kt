/*
 * Keeps one composable lambda in a Kotlin object, so it is built once and every reader of the
 * property gets the same instance.
 */
package com.cylerix.zendaza.presentation.features.recents.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_cancel

/**
 * Label content of the selection bar's cancel button.
 */
internal object ComposableSingletonsRecentsSelectionBar {
  /**
   * The RowScope receiver lets it fill a button's content slot directly; the string is resolved
   * from shared resources when it composes, not when the object is created.
   */
  val cancelButtonLabel: @Composable RowScope.() -> Unit =
      {
        Text(
            text = stringResource(Res.string.action_cancel),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
      }
}
