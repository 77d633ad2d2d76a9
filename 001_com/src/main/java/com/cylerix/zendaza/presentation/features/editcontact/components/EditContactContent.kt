/*
 * Renders the edit-contact form as a stateless screen: every field value comes from the given
 * EditContactState, and every user change becomes an EditContactIntent passed to onIntent instead
 * of being stored here. The screen is one vertically scrolling column holding a header, an avatar
 * picker, the form fields and a save button. The header's back action calls onCancel directly
 * rather than sending an intent. Saving is requested both by the button and by the keyboard's done
 * action.
 */
package com.cylerix.zendaza.presentation.features.editcontact.components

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
import com.cylerix.zendaza.presentation.features.editcontact.EditContactIntent
import com.cylerix.zendaza.presentation.features.editcontact.EditContactState
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.edit_contact_save
import zendaza.shared.generated.resources.edit_contact_title

/**
 * Keeps no state of its own apart from the scroll position, so what appears after an edit depends
 * on the caller passing back an updated state.
 */
@Composable
fun EditContactContent(
    state: EditContactState,
    onIntent: (EditContactIntent) -> Unit,
    onCancel: () -> Unit
) {
    // Read here so the tap handler in the modifier chain below can clear focus.
    val focusManager = LocalFocusManager.current

    // The pointerInput key is Unit, so the tap detector is started once and is not restarted on
    // recomposition.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .safeContentPadding()
            // Tapping outside the fields clears the keyboard focus
            .pointerInput(Unit) { detectTapGestures { focusManager.clearFocus() } }
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ScreenHeader(title = stringResource(Res.string.edit_contact_title), onBack = onCancel)

        // The display name joins first and last name with a space, so first name Ada with an empty
        // last name gives "Ada ".
        AvatarPicker(
            avatar = state.avatar,
            name = "${state.firstName} ${state.lastName}",
            onPicked = { onIntent(EditContactIntent.SetAvatar(it)) },
            onRemove = { onIntent(EditContactIntent.RemoveAvatar) }
        )

        // The keyboard's done action sends the same Save intent as the button, but without the
        // canSave check the button applies.
        ContactFormFields(
            firstName = state.firstName,
            onFirstName = { onIntent(EditContactIntent.SetFirstName(it)) },
            lastName = state.lastName,
            onLastName = { onIntent(EditContactIntent.SetLastName(it)) },
            phone = state.phone,
            onPhone = { onIntent(EditContactIntent.SetPhone(it)) },
            phoneHasError = state.phoneHasError,
            email = state.email,
            onEmail = { onIntent(EditContactIntent.SetEmail(it)) },
            emailHasError = state.emailHasError,
            company = state.company,
            onCompany = { onIntent(EditContactIntent.SetCompany(it)) },
            address = state.address,
            onAddress = { onIntent(EditContactIntent.SetAddress(it)) },
            onImeDone = { onIntent(EditContactIntent.Save) }
        )

        Spacer(Modifier.height(Dimens.spaceXl))
        // Its enabled flag follows state.canSave, so the save gate is taken afresh from each new
        // state passed in.
        PrimaryButton(
            text = stringResource(Res.string.edit_contact_save),
            onClick = { onIntent(EditContactIntent.Save) },
            enabled = state.canSave,
            modifier = Modifier.padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceL)
        )
    }
}
