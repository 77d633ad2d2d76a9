/*
 * Renders the edit-profile form as one column and turns each user action into an EditProfileIntent
 * passed to onIntent, except Back, which calls onCancel. The state is only read here: name feeds
 * both the avatar picker and the text field, avatar feeds the picker, and canSave enables the Save
 * button. Save can start from the button or from the keyboard's Done action, and both send the
 * same Save intent.
 */
package com.cylerix.zendaza.presentation.features.editprofile.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction

import com.cylerix.zendaza.presentation.components.AppTextField
import com.cylerix.zendaza.presentation.components.AvatarPicker
import com.cylerix.zendaza.presentation.components.PrimaryButton
import com.cylerix.zendaza.presentation.components.ScreenHeader
import com.cylerix.zendaza.presentation.features.editprofile.EditProfileIntent
import com.cylerix.zendaza.presentation.features.editprofile.EditProfileState
import com.cylerix.zendaza.presentation.theme.Dimens

import org.jetbrains.compose.resources.stringResource

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_back
import zendaza.shared.generated.resources.edit_profile_save
import zendaza.shared.generated.resources.edit_profile_title
import zendaza.shared.generated.resources.field_name

/**
 * Layout of the edit-profile screen (avatar picker + name field + save button). The whole
 * column scrolls and taps clear focus, so the Save button can be reached with the keyboard up.
 *
 * @param state Profile edit state.
 * @param onIntent Result sink: typing / avatar pick / avatar remove / save.
 * @param onCancel Back.
 */
@Composable
fun EditProfileContent(
    state: EditProfileState,
    onIntent: (EditProfileIntent) -> Unit,
    onCancel: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // Keyed on focusManager, so the same handler instance is reused across recompositions and
    // rebuilt only if the focus manager itself changes.
    val tapToClearFocus = remember(focusManager) {
        PointerInputEventHandler {
            detectTapGestures { focusManager.clearFocus() }
        }
    }

    // statusBarsPadding comes after fillMaxSize, so the scrolling area and the tap handler both
    // sit below the status bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .pointerInput(Unit, tapToClearFocus)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Back does not go through onIntent; it calls onCancel directly, so the intent handler
        // never sees it.
        ScreenHeader(
            title = stringResource(Res.string.edit_profile_title),
            leading = {
                TextButton(onClick = onCancel) {
                    Text(stringResource(Res.string.action_back))
                }
            },
        )

        // The picker gets name as well as avatar, so each name edit recomposes it too. A picked
        // image is forwarded as SetAvatar, and removal is sent as RemoveAvatar, which has no
        // payload.
        AvatarPicker(
            avatar = state.avatar,
            name = state.name,
            onPicked = { onIntent(EditProfileIntent.SetAvatar(it)) },
            onRemove = { onIntent(EditProfileIntent.RemoveAvatar) },
        )

        // The field shows state.name and only reports keystrokes through SetName, so the text
        // changes on screen only after the intent handler updates the state.
        AppTextField(
            value = state.name,
            onValueChange = { onIntent(EditProfileIntent.SetName(it)) },
            label = stringResource(Res.string.field_name),
            imeAction = ImeAction.Done,
            onImeDone = { onIntent(EditProfileIntent.Save) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceXs),
        )

        Spacer(Modifier.height(Dimens.spaceXl))

        // The button is enabled whenever state.canSave is true, and it sends the same Save intent
        // as the keyboard's Done action.
        PrimaryButton(
            text = stringResource(Res.string.edit_profile_save),
            onClick = { onIntent(EditProfileIntent.Save) },
            enabled = state.canSave,
            modifier = Modifier.padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceL),
        )
    }
}
