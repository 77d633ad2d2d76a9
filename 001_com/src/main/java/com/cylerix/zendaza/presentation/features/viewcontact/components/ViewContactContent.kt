/*
 * Renders a scrollable contact detail screen: a header card with the contact's name, avatar, an
 * edit button and message, call and video buttons, followed by labelled detail rows and a
 * destructive delete button. Each user action is forwarded unchanged to a lambda from the caller.
 * The only state held here is whether the delete confirmation dialog is showing. Pressing delete
 * only opens that dialog, and onDelete runs only after the user confirms in it.
 */
package com.cylerix.zendaza.presentation.features.viewcontact.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.presentation.components.ConfirmDialog
import com.cylerix.zendaza.presentation.components.DetailHeaderCard
import com.cylerix.zendaza.presentation.components.PrimaryButton
import com.cylerix.zendaza.presentation.components.PrimaryButtonVariant
import com.cylerix.zendaza.presentation.components.SquareActionButton
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandColors
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_call
import zendaza.shared.generated.resources.action_cancel
import zendaza.shared.generated.resources.action_delete
import zendaza.shared.generated.resources.action_edit
import zendaza.shared.generated.resources.action_message
import zendaza.shared.generated.resources.action_video
import zendaza.shared.generated.resources.contact_call
import zendaza.shared.generated.resources.contact_delete
import zendaza.shared.generated.resources.contact_delete_confirm_message
import zendaza.shared.generated.resources.contact_delete_confirm_title
import zendaza.shared.generated.resources.contact_message
import zendaza.shared.generated.resources.contact_video
import zendaza.shared.generated.resources.field_address
import zendaza.shared.generated.resources.field_company
import zendaza.shared.generated.resources.field_email
import zendaza.shared.generated.resources.label_phone_number

/**
 * Stateless UI content for the View Contact screen.
 */
@Composable
fun ViewContactContent(
        contact: Contact,
        onBack: () -> Unit,
        onEdit: () -> Unit,
        onCall: () -> Unit,
        onVideo: () -> Unit,
        onMessage: () -> Unit,
        onDelete: () -> Unit,
) {
  // Starts false, so the dialog is hidden when the screen first appears; remember keeps the flag
  // across recompositions while this composable stays in composition.
  var showDeleteConfirm by remember { mutableStateOf(false) }

  Surface(
          modifier = Modifier.fillMaxSize(),
          color = LocalBrandColors.current.detailBackground,
  ) {
    // The header card and the detail rows share one scrolling column, so the header scrolls away
    // with the rows instead of staying pinned at the top.
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
      // A null avatar is replaced by an empty string before it reaches the header; the action
      // buttons are emitted in the order message, call, video.
      DetailHeaderCard(
              title = contact.name,
              onBack = onBack,
              avatarPath = contact.avatar ?: "",
              headerEnd = {
                TextButton(onClick = onEdit) {
                  // The label colour is fixed to white rather than taken from the theme, so it
                  // does not change between light and dark themes.
                  Text(
                          text = stringResource(Res.string.action_edit),
                          style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium),
                          color = Color.White,
                  )
                }
              },
              actions = {
                SquareActionButton(
                        icon = Res.drawable.contact_message,
                        label = stringResource(Res.string.action_message),
                        onClick = onMessage,
                )
                SquareActionButton(
                        icon = Res.drawable.contact_call,
                        label = stringResource(Res.string.action_call),
                        onClick = onCall,
                )
                SquareActionButton(
                        icon = Res.drawable.contact_video,
                        label = stringResource(Res.string.action_video),
                        onClick = onVideo,
                )
              },
      )
      // Detail rows; the navigation-bar inset is applied here.
      Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {
        // The phone number row is always shown, even when the number is empty, unlike the optional
        // rows below.
        DetailRow(
                label = stringResource(Res.string.label_phone_number),
                value = contact.number,
        )
        // takeIf turns a blank string into null, so a null, empty or whitespace-only email such as
        // "  " produces no row at all; the company and address rows below follow the same rule.
        contact.email?.takeIf { it.isNotBlank() }?.let {
          DetailRow(label = stringResource(Res.string.field_email), value = it)
        }
        contact.company?.takeIf { it.isNotBlank() }?.let {
          DetailRow(label = stringResource(Res.string.field_company), value = it)
        }
        contact.address?.takeIf { it.isNotBlank() }?.let {
          DetailRow(label = stringResource(Res.string.field_address), value = it)
        }
        // Full-width destructive delete action.
        PrimaryButton(
                text = stringResource(Res.string.contact_delete),
                onClick = { showDeleteConfirm = true },
                modifier =
                        Modifier.fillMaxWidth().padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceL),
                variant = PrimaryButtonVariant.Destructive,
        )
      }
    }
  }

  // The dialog is declared after the Surface, inside this composable, and appears whenever the
  // flag is true. Confirming clears the flag first and then calls onDelete. Dismissing only clears
  // the flag, so no delete happens.
  if (showDeleteConfirm) {
    ConfirmDialog(
            title = stringResource(Res.string.contact_delete_confirm_title),
            message = stringResource(Res.string.contact_delete_confirm_message),
            confirmText = stringResource(Res.string.action_delete),
            cancelText = stringResource(Res.string.action_cancel),
            onConfirm = {
              showDeleteConfirm = false
              onDelete()
            },
            onDismiss = { showDeleteConfirm = false },
    )
  }
}

/**
 * Shows a light, hint-coloured label above a bold value, then a divider. Every row is laid out the
 * same way, whichever field it holds.
 */
@Composable
private fun DetailRow(
        label: String,
        value: String,
) {
  Column(
          modifier =
                  Modifier.fillMaxWidth()
                          .padding(
                                  start = RowStartPadding,
                                  top = Dimens.spaceM,
                                  end = Dimens.spaceL,
                                  bottom = Dimens.spaceS,
                          ),
  ) {
    Text(
            text = label,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Light),
            color = Palette.hint,
    )
    Text(
            text = value,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(top = Dimens.spaceXxs),
    )
  }
  // The divider sits outside the padded Column, so it spans the full width instead of starting at
  // RowStartPadding like the text.
  HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
}

// Start inset of the detail rows.
private val RowStartPadding = 52.dp
