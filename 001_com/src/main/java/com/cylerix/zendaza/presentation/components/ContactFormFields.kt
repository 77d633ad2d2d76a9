package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.field_address
import zendaza.shared.generated.resources.field_company
import zendaza.shared.generated.resources.field_email
import zendaza.shared.generated.resources.field_first_name
import zendaza.shared.generated.resources.field_last_name
import zendaza.shared.generated.resources.field_phone
import zendaza.shared.generated.resources.validation_email
import zendaza.shared.generated.resources.validation_phone

/**
 * The six AppTextFields of a contact form.
 * Field order: first / last / phone / email / company / address.
 * Phone and email errors are shown only when their respective hasError flags are true.
 */
@Composable
fun ContactFormFields(
    firstName: String,
    onFirstName: (String) -> Unit,
    lastName: String,
    onLastName: (String) -> Unit,
    phone: String,
    onPhone: (String) -> Unit,
    phoneHasError: Boolean,
    email: String,
    onEmail: (String) -> Unit,
    emailHasError: Boolean,
    company: String,
    onCompany: (String) -> Unit,
    address: String,
    onAddress: (String) -> Unit,
    onImeDone: () -> Unit,
) {
    // FocusRequesters link each AppTextField to the previous/next in tab order.
    val focusRequesters = remember { List(6) { FocusRequester() } }

    // Field at position i uses focusRequesters[i], with i+1 as next and i-1 as previous. The first
    // field has no previous. Adding or reordering a field means changing the List(6) size and
    // every index, or a lookup throws IndexOutOfBoundsException.
    AppTextField(
        value = firstName,
        onValueChange = onFirstName,
        label = stringResource(Res.string.field_first_name),
        imeAction = ImeAction.Next,
        focusRequester = focusRequesters[0],
        nextFocusRequester = focusRequesters[1],
        modifier = fieldRow(Modifier),
    )
    AppTextField(
        value = lastName,
        onValueChange = onLastName,
        label = stringResource(Res.string.field_last_name),
        imeAction = ImeAction.Next,
        focusRequester = focusRequesters[1],
        nextFocusRequester = focusRequesters[2],
        previousFocusRequester = focusRequesters[0],
        modifier = fieldRow(Modifier),
    )
    // isError and supportingText both follow phoneHasError, so the message is null and not shown
    // whenever the field is not in error.
    AppTextField(
        value = phone,
        onValueChange = onPhone,
        label = stringResource(Res.string.field_phone),
        keyboardType = KeyboardType.Phone,
        isError = phoneHasError,
        supportingText = if (phoneHasError) stringResource(Res.string.validation_phone) else null,
        imeAction = ImeAction.Next,
        focusRequester = focusRequesters[2],
        nextFocusRequester = focusRequesters[3],
        previousFocusRequester = focusRequesters[1],
        modifier = fieldRow(Modifier),
    )
    // Same error pairing as phone, keyed on emailHasError.
    AppTextField(
        value = email,
        onValueChange = onEmail,
        label = stringResource(Res.string.field_email),
        keyboardType = KeyboardType.Email,
        isError = emailHasError,
        supportingText = if (emailHasError) stringResource(Res.string.validation_email) else null,
        imeAction = ImeAction.Next,
        focusRequester = focusRequesters[3],
        nextFocusRequester = focusRequesters[4],
        previousFocusRequester = focusRequesters[2],
        modifier = fieldRow(Modifier),
    )
    AppTextField(
        value = company,
        onValueChange = onCompany,
        label = stringResource(Res.string.field_company),
        imeAction = ImeAction.Next,
        focusRequester = focusRequesters[4],
        nextFocusRequester = focusRequesters[5],
        previousFocusRequester = focusRequesters[3],
        modifier = fieldRow(Modifier),
    )
    // Last field: ImeAction.Done with no nextFocusRequester, so the IME action ends at onImeDone
    // instead of moving focus. Any field added after it must take over Done and onImeDone.
    AppTextField(
        value = address,
        onValueChange = onAddress,
        label = stringResource(Res.string.field_address),
        imeAction = ImeAction.Done,
        onImeDone = onImeDone,
        focusRequester = focusRequesters[5],
        previousFocusRequester = focusRequesters[4],
        modifier = fieldRow(Modifier),
    )
}

/**
 * Shared by all six fields so each has full width and the same inset: Dimens.spaceL on the sides
 * and Dimens.spaceXs above and below.
 */
private fun fieldRow(modifier: Modifier) =
    modifier
        .fillMaxWidth()
        .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceXs)
