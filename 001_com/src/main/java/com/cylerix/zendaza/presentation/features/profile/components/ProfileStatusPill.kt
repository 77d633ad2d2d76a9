/*
 * Shows the current presence as a tappable pill with a colored dot, a localized label and a
 * chevron. Tapping it opens a dialog listing every UserStatus. A single local expanded flag drives
 * the dialog: tapping the pill sets it, and picking an option or dismissing clears it. Both
 * helpers use exhaustive when expressions, so adding a status fails to compile until each helper
 * gets a branch.
 */
package com.cylerix.zendaza.presentation.features.profile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.domain.model.UserStatus
import com.cylerix.zendaza.presentation.components.SelectionDialog
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandColors
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_cancel
import zendaza.shared.generated.resources.chevron_down
import zendaza.shared.generated.resources.profile_status_active
import zendaza.shared.generated.resources.profile_status_dnd
import zendaza.shared.generated.resources.profile_status_offline
import zendaza.shared.generated.resources.profile_status_title

/**
 * The status dot + label pill control.
 * Opens the shared [SelectionDialog] to pick the user's [UserStatus].
 */
@Composable
fun StatusPill(
  presence: UserStatus,
  onSelect: (UserStatus) -> Unit,
  modifier: Modifier = Modifier,
) {
  // Remembered per composition, so it survives recomposition but resets if the pill leaves
  // composition; the parent only ever sees the chosen status via onSelect.
  var expanded by remember { mutableStateOf(false) }
  Row(
    modifier = modifier
      .clip(RoundedCornerShape(Dimens.Corner.pill))
      .background(LocalBrandColors.current.controlSurface)
      .clickable { expanded = true }
      .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceS),
    horizontalArrangement = Arrangement.spacedBy(Dimens.spaceXs),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The dot color comes from color(presence): DND follows the theme's error color, while ACTIVE
    // and OFFLINE use fixed Palette values.
    Box(
      modifier = Modifier.size(Dimens.Size.presenceDot).clip(CircleShape).background(color(presence)),
    )
    Text(
      text = label(presence),
      style = MaterialTheme.typography.bodyLarge,
      color = MaterialTheme.colorScheme.onSurface,
    )
    // Decorative only, so a null contentDescription keeps it out of accessibility; the label text
    // already names the state.
    Icon(
      painter = painterResource(Res.drawable.chevron_down),
      contentDescription = null,
      modifier = Modifier.size(16.dp),
      tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
  }

  // The dialog exists only while expanded is true; clearing the flag removes it on the next
  // recomposition.
  if (expanded) {
    val title = stringResource(Res.string.profile_status_title)
    // Options appear in enum declaration order, so reordering UserStatus reorders the dialog.
    val entries = UserStatus.entries
    val cancel = stringResource(Res.string.action_cancel)
    // Selecting an option reports it and closes the dialog.
    val onItem = remember(onSelect) { { status: UserStatus -> onSelect(status); expanded = false } }
    // The pill never changes presence itself; the dot and label update only when the caller passes
    // the new status back in.
    SelectionDialog(
      title = title,
      options = entries,
      cancelLabel = cancel,
      onSelect = onItem,
      onDismiss = { expanded = false },
      itemLabel = { status -> label(status) },
      selected = presence,
    )
  }
}

/**
 * Composable because it reads MaterialTheme, so it can be called only during composition.
 */
@Composable
private fun color(status: UserStatus) = when (status) {
  UserStatus.ACTIVE -> Palette.success
  UserStatus.DND -> MaterialTheme.colorScheme.error
  UserStatus.OFFLINE -> Palette.hint
}

/**
 * Composable because stringResource needs composition, which is why labels resolve to the current
 * locale.
 */
@Composable
private fun label(status: UserStatus): String = when (status) {
  UserStatus.ACTIVE -> stringResource(Res.string.profile_status_active)
  UserStatus.DND -> stringResource(Res.string.profile_status_dnd)
  UserStatus.OFFLINE -> stringResource(Res.string.profile_status_offline)
}
