/*
 * Renders the profile screen as one vertically scrolling column: a header card driven by the
 * screen state, then four menu rows built from a shared row composable. Only the header receives
 * the state and the intent dispatcher. Each menu row reports taps through its own plain callback,
 * so the host decides what Setting, About, Privacy and Log Out do. The row composable derives its
 * label colour from the icon tint, which is how the log-out row ends up in the error colour.
 */
package com.cylerix.zendaza.presentation.features.profile.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import com.cylerix.zendaza.presentation.features.profile.ProfileIntent
import com.cylerix.zendaza.presentation.features.profile.ProfileState
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandColors
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_logout
import zendaza.shared.generated.resources.chevron_down
import zendaza.shared.generated.resources.menu_about
import zendaza.shared.generated.resources.menu_privacy
import zendaza.shared.generated.resources.menu_setting
import zendaza.shared.generated.resources.profile_about
import zendaza.shared.generated.resources.profile_logout
import zendaza.shared.generated.resources.profile_privacy
import zendaza.shared.generated.resources.profile_setting

/**
 * Pure presenter for the Profile screen body. Stateless. Parameterized by [ProfileState].
 *
 * Shows a header card followed by a menu list (Setting, About, Privacy, Log Out).
 * All callbacks default to no-ops so the screen can render without wiring.
 */
@Composable
internal fun ProfileContent(
    state: ProfileState,
    onIntent: (ProfileIntent) -> Unit,
    onOpenSettings: () -> Unit = {},
    onLogout: () -> Unit = {},
    onEdit: () -> Unit = {},
    onAbout: () -> Unit = {},
    onPrivacy: () -> Unit = {},
) {
    // The brand detail background fills the whole screen, so any space left below the menu is
    // painted in it as well.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = LocalBrandColors.current.detailBackground,
    ) {
        // The scroll state is remembered so the scroll offset survives recomposition. Without
        // verticalScroll, the lower rows would be cut off on screens too short for the header plus
        // the menu.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
        ) {
            // HeaderCard is the only child given the state, the intent dispatcher and the edit
            // callback. None of the rows below read state.
            HeaderCard(state, onIntent, onEdit)

            MenuRow(
                icon = Res.drawable.profile_setting,
                label = stringResource(Res.string.menu_setting),
                onClick = onOpenSettings,
            )
            // Dividers sit only between rows, so four rows get three dividers and nothing trails
            // the last row.
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            MenuRow(
                icon = Res.drawable.profile_about,
                label = stringResource(Res.string.menu_about),
                onClick = onAbout,
            )
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            MenuRow(
                icon = Res.drawable.profile_privacy,
                label = stringResource(Res.string.menu_privacy),
                onClick = onPrivacy,
            )
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            // Passing the error colour as tint also turns the label red, because MenuRow compares
            // the tint with that exact colour. This row also shows no chevron.
            MenuRow(
                icon = Res.drawable.profile_logout,
                label = stringResource(Res.string.action_logout),
                onClick = onLogout,
                tint = MaterialTheme.colorScheme.error,
                showChevron = false,
            )
        }
    }
}

/** Single tappable row used by the menu list. */
@Composable
private fun MenuRow(
    icon: DrawableResource,
    label: String,
    onClick: () -> Unit,
    tint: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    showChevron: Boolean = true,
) {
    // clickable comes before padding, so the padded area is part of the touch target and its
    // ripple. Role.Button lets accessibility services announce the row as a button.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(role = Role.Button, onClick = onClick)
                .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceM),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Dimens.spaceM),
    ) {
        // The icon has a null content description, so screen readers announce only the label text
        // beside it.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(Dimens.Size.icon),
            tint = tint,
        )
        // Weight 1f lets the label take all the width left after the icons, which pushes the
        // chevron to the trailing edge. For example, the default onSurfaceVariant tint gives an
        // onSurface label and an error tint gives an error-coloured label. Any other custom tint
        // still yields an onSurface label.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color =
                if (tint == MaterialTheme.colorScheme.error) tint else MaterialTheme.colorScheme.onSurface,
            style =
                MaterialTheme.typography.titleMedium.copy(
                    fontWeight = FontWeight.SemiBold,
                ),
        )
        // When this is false, the row ends with the label, and its weight still fills the
        // remaining width.
        if (showChevron) {
            // Down chevron rotated to point right at the row's trailing edge.
            Icon(
                painter = painterResource(Res.drawable.chevron_down),
                contentDescription = null,
                modifier =
                    Modifier
                        .size(Dimens.Size.iconSmall)
                        .rotate(-90f),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
