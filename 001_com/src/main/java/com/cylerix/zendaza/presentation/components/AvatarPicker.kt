package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import com.cylerix.zendaza.core.media.MediaRejection
import com.cylerix.zendaza.core.media.cameraSupported
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.util.message
import com.cylerix.zendaza.presentation.util.rememberEncodedImagePicker
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_cancel
import zendaza.shared.generated.resources.avatar_camera
import zendaza.shared.generated.resources.avatar_change
import zendaza.shared.generated.resources.avatar_gallery
import zendaza.shared.generated.resources.avatar_remove
import zendaza.shared.generated.resources.icon_add

/**
 * The avatar editor: the current avatar with a small "add" badge; tapping
 * opens a dialog to pick from the gallery or the camera, or to remove the avatar.
 * The badge shows a spinner while a pick is loading.
 *
 * Owns its pick failure internally and shows a short message beneath the avatar.
 *
 * @param avatar the current avatar, or blank for none.
 * @param name passed to the avatar image alongside the avatar.
 * @param onPicked receives the first picked image, encoded.
 * @param onRemove called when the user chooses to remove the avatar.
 */
@Composable
fun AvatarPicker(
    avatar: String,
    name: String,
    onPicked: (String) -> Unit,
    onRemove: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Pick-only rejection; cleared on a successful pick or on remove.
    var rejection by remember { mutableStateOf<MediaRejection?>(null) }

    // One picker for both sources, with remembered callbacks.
    val picker = rememberEncodedImagePicker(
        onAttached = remember(onPicked) {
            { images -> images.firstOrNull()?.let(onPicked); rejection = null }
        },
        onRefused = remember { { rejected -> rejection = rejected } },
    )

    var menuOpen by remember { mutableStateOf(false) }

    Column(modifier = modifier.fillMaxWidth().padding(vertical = Dimens.spaceL), horizontalAlignment = Alignment.CenterHorizontally) {
        // Taps are ignored while a pick is loading, so a second pick cannot start on top of one in
        // progress. The unbounded ripple uses half the avatar size as its radius, so it covers the
        // circular avatar rather than a square.
        Box(
            modifier =
                Modifier.clickable(
                    enabled = !picker.isBusy(),
                    interactionSource = null,
                    indication = ripple(bounded = false, radius = Dimens.Size.profileAvatar / 2),
                    role = Role.Button,
                ) { menuOpen = true },
        ) {
            AvatarImage(avatar, name, modifier = Modifier.size(Dimens.Size.profileAvatar).clip(CircleShape))
            // The badge sits over the avatar's bottom-end corner.
            Box(
                modifier =
                    Modifier
                        .align(Alignment.BottomEnd)
                        .size(Dimens.Size.avatarBadge)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primary),
                contentAlignment = Alignment.Center,
            ) {
                // While busy, the spinner replaces the add icon. It is the only feedback, since
                // the tap is disabled at the same time.
                if (picker.isBusy()) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(Dimens.Size.iconSmall),
                        strokeWidth = 2.dp,
                        color = MaterialTheme.colorScheme.onPrimary,
                    )
                } else {
                    Icon(
                        painter = painterResource(Res.drawable.icon_add),
                        contentDescription = stringResource(Res.string.avatar_change),
                        modifier = Modifier.size(Dimens.Size.iconSmall),
                        tint = MaterialTheme.colorScheme.onPrimary,
                    )
                }
            }
        }

        // Pick failure, shown beneath the avatar.
        rejection?.let {
            // Shown only while a rejection is held. A failed pick leaves the avatar unchanged.
            Text(
                text = stringResource(it.message()),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = Dimens.spaceS),
            )
        }
    }

    // The menu closes before the chosen action runs, so it is already gone when the picker or
    // onRemove takes over.
    if (menuOpen) {
        // Camera only where supported; remove only when there is an avatar.
        SelectionDialog(
            title = stringResource(Res.string.avatar_change),
            options =
                buildList {
                    // Gallery is always offered, so the dialog never has an empty option list.
                    add(AvatarAction.GALLERY)
                    if (cameraSupported) add(AvatarAction.CAMERA)
                    // A blank avatar means there is none, so there is nothing to remove.
                    if (avatar.isNotBlank()) add(AvatarAction.REMOVE)
                },
            onSelect = { action ->
                menuOpen = false
                when (action) {
                    // Results come back through the picker callbacks above, not here. An empty
                    // pick calls nothing in onPicked but still clears the rejection.
                    AvatarAction.GALLERY -> picker.pickFromGallery()
                    AvatarAction.CAMERA -> picker.capturePhoto()
                    // Removing clears any earlier pick error first, so an old message does not
                    // stay under an avatar that is gone.
                    AvatarAction.REMOVE -> { rejection = null; onRemove() }
                }
            },
            itemLabel = { action ->
                when (action) {
                    AvatarAction.GALLERY -> stringResource(Res.string.avatar_gallery)
                    AvatarAction.CAMERA -> stringResource(Res.string.avatar_camera)
                    AvatarAction.REMOVE -> stringResource(Res.string.avatar_remove)
                }
            },
            onDismiss = { menuOpen = false },
            cancelLabel = stringResource(Res.string.action_cancel),
        )
    }
}

/** The choices offered by the avatar dialog. */
private enum class AvatarAction { GALLERY, CAMERA, REMOVE }
