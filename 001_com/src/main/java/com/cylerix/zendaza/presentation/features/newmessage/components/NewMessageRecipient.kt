/*
 * Composables for choosing a message recipient. RecipientField shows a "to" label, then either a
 * BasicTextField for a typed recipient or, once a contact is picked, a RecipientChip, followed by
 * a button that asks the caller to open a picker. ContactPickerSheet lists contacts in a modal
 * bottom sheet and passes the tapped one back through onPick. None of these composables keep state
 * of their own: the caller owns the typed text, the picked contact and whether the sheet is shown,
 * and updates them from the callbacks.
 */
package com.cylerix.zendaza.presentation.features.newmessage.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_pick_contact
import zendaza.shared.generated.resources.action_remove_recipient
import zendaza.shared.generated.resources.compose_to
import zendaza.shared.generated.resources.contact_picker

/**
 * A non-null pickedContact takes priority over typed. The text stays with the caller but is hidden
 * while the chip shows, and it reappears in the field once onRemoveRecipient clears the contact.
 */
@Composable
fun RecipientField(
    typed: String,
    pickedContact: Contact?,
    onTypedChange: (String) -> Unit,
    onRemoveRecipient: () -> Unit,
    onPickContact: () -> Unit,
) {
    // Modifier order matters here. The first padding insets the outline from the screen edges,
    // clip and border draw the rounded outline, and the last padding puts space inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceS)
            .clip(RoundedCornerShape(Dimens.Corner.medium))
            .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(Dimens.Corner.medium))
            .heightIn(min = 44.dp)
            .padding(horizontal = Dimens.spaceM),
        horizontalArrangement = Arrangement.spacedBy(Dimens.spaceS),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(Res.string.compose_to),
            style = MaterialTheme.typography.bodyMedium,
            color = Palette.hint,
        )
        // weight(1f) gives this slot whatever width is left between the label and the 48dp button,
        // so a long name or long typed text cannot push the button out of the row.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            if (pickedContact != null) {
                RecipientChip(name = pickedContact.name, onRemove = onRemoveRecipient)
            } else {
                BasicTextField(
                    value = typed,
                    onValueChange = onTypedChange,
                    textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface),
                    cursorBrush = SolidColor(Palette.primary),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
        // The 48dp circle is the touch target and keeps the ripple round, while the icon inside is
        // drawn at the smaller icon size.
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .clickable(role = Role.Button, onClick = onPickContact),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(Res.drawable.contact_picker),
                contentDescription = stringResource(Res.string.action_pick_contact),
                tint = Palette.hint,
                modifier = Modifier.size(Dimens.Size.icon),
            )
        }
    }
}

@Composable
fun RecipientChip(name: String, onRemove: () -> Unit) {
    val accent = Palette.primary
    // The label is read here because stringResource is composable and cannot be called inside the
    // non-composable semantics lambda below.
    val removeRecipientLabel = stringResource(Res.string.action_remove_recipient)
    // RoundedCornerShape(50) is a percentage, so the ends are fully rounded into a pill. The
    // background is the accent colour at 12% alpha.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(accent.copy(alpha = 0.12f))
            .padding(start = Dimens.spaceM, end = Dimens.spaceXs, top = 6.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(Dimens.spaceXs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(name, color = accent, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyMedium)
        // This 48dp remove target plus the 6dp top and bottom padding makes the chip at least 60dp
        // tall, so the field grows past its 44dp minimum while a contact is shown.
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .clickable(role = Role.Button, onClick = onRemove)
                .semantics { contentDescription = removeRecipientLabel },
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier.size(Dimens.Size.iconSmall).clip(CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The X is two diagonals from corner to corner of a 9dp square. The stroke width
                // is converted to pixels inside the draw scope so it follows the screen density.
                Canvas(modifier = Modifier.size(9.dp)) {
                    val stroke = 1.6.dp.toPx()
                    drawLine(accent, Offset(0f, 0f), Offset(size.width, size.height), stroke, cap = StrokeCap.Round)
                    drawLine(accent, Offset(size.width, 0f), Offset(0f, size.height), stroke, cap = StrokeCap.Round)
                }
            }
        }
    }
}

// ─── Contact picker ───────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactPickerSheet(
    contacts: List<Contact>,
    onPick: (Contact) -> Unit,
    onDismiss: () -> Unit,
) {
    // Tapping a contact only calls onPick and does not dismiss the sheet; the sheet goes away when
    // the caller stops composing it.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding(),
        ) {
            // Keying items by id keeps each row's identity when the list changes, so ids must be
            // unique, because LazyColumn rejects duplicate keys.
            items(contacts, key = { it.id }) { contact ->
                ContactPickerItem(contact = contact, onPick = onPick)
            }
        }
    }
}
