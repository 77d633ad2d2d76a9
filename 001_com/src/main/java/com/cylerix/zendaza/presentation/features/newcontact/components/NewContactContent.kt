/*
 * Renders the new-contact form as a stateless screen. Every value it shows comes from
 * NewContactState, and every edit, avatar change and save request goes back out through onIntent
 * as a NewContactIntent. onCancel is wired only to the header's back action. Apart from the scroll
 * position, the screen holds no state of its own, so the caller owns the form's values and must
 * pass an updated state back in. A save can start from the button or from the keyboard's done
 * action.
 */
package com.cylerix.zendaza.presentation.features.newcontact.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import com.cylerix.zendaza.presentation.components.AvatarPicker
import com.cylerix.zendaza.presentation.components.ContactFormFields
import com.cylerix.zendaza.presentation.components.PrimaryButton
import com.cylerix.zendaza.presentation.components.ScreenHeader
import com.cylerix.zendaza.presentation.features.newcontact.NewContactIntent
import com.cylerix.zendaza.presentation.features.newcontact.NewContactState
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.new_contact_save
import zendaza.shared.generated.resources.new_contact_title

@Composable
fun NewContactContent(
    state: NewContactState,
    onIntent: (NewContactIntent) -> Unit,
    onCancel: () -> Unit,
) {
    // Read once here so the tap handler below can clear focus when the user taps outside a field.
    val focusManager = LocalFocusManager.current
    // The tap detector is keyed on Unit, so it is not restarted on recomposition. It sits before
    // verticalScroll, so it covers the whole column rather than only the scrolled content.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxSize()
            .safeContentPadding()
            .pointerInput(Unit) { detectTapGestures(onTap = { focusManager.clearFocus() }) }
            .verticalScroll(rememberScrollState()),
    ) {
        ScreenHeader(
            title = stringResource(Res.string.new_contact_title),
            onBack = onCancel,
        )

        // The name passed here is first and last name joined by one space, so it keeps a leading
        // or trailing space when either part is blank.
        AvatarPicker(
            avatar = state.avatar,
            name = "${state.firstName} ${state.lastName}",
            onPicked = { onIntent(NewContactIntent.SetAvatar(it)) },
            onRemove = { onIntent(NewContactIntent.RemoveAvatar) },
        )

        // The done action sends Save without checking canSave, so whatever handles intents gets
        // Save even when the button is disabled.
        ContactFormFields(
            firstName = state.firstName,
            onFirstName = { onIntent(NewContactIntent.SetFirstName(it)) },
            lastName = state.lastName,
            onLastName = { onIntent(NewContactIntent.SetLastName(it)) },
            phone = state.phone,
            onPhone = { onIntent(NewContactIntent.SetPhone(it)) },
            phoneHasError = state.phoneHasError,
            email = state.email,
            onEmail = { onIntent(NewContactIntent.SetEmail(it)) },
            emailHasError = state.emailHasError,
            company = state.company,
            onCompany = { onIntent(NewContactIntent.SetCompany(it)) },
            address = state.address,
            onAddress = { onIntent(NewContactIntent.SetAddress(it)) },
            onImeDone = {onIntent(NewContactIntent.Save)},
        )

        Spacer(Modifier.height(Dimens.spaceXl))

        // The button's enabled flag follows state.canSave and is not worked out here.
        PrimaryButton(
            text = stringResource(Res.string.new_contact_save),
            onClick = { onIntent(NewContactIntent.Save) },
            enabled = state.canSave,
            modifier = Modifier.padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceL),
        )
    }
}
