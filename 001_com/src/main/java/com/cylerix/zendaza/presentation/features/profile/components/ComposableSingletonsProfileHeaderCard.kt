/*
 * Resolves the localized edit string and draws it as primary-colored bodyMedium Text, inside a
 * RowScope lambda that can serve as a button's content.
 */
package com.cylerix.zendaza.presentation.features.profile.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_edit

/**
 * As a val on an object, the lambda is created once and shared by every caller.
 */
internal object ComposableSingletonsProfileHeaderCard {
  /** Label content of the profile header's edit text button. */
  val editButtonLabel: @Composable RowScope.() -> Unit = {
    val name: String = stringResource(resource = Res.string.action_edit)
    Text(text = name, color = MaterialTheme.colorScheme.primary, style =
        MaterialTheme.typography.bodyMedium)
  }
}
