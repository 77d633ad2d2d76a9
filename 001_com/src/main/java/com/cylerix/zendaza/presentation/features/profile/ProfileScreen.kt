/*
 * Wires the profile view model to its content composable. State flows down, intents go up to the
 * view model, navigation callbacks pass through from the caller, and the about and privacy actions
 * open fixed external pages.
 */
package com.cylerix.zendaza.presentation.features.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cylerix.zendaza.core.platform.rememberExternalLinks
import com.cylerix.zendaza.presentation.features.profile.components.ProfileContent
import org.koin.compose.viewmodel.koinViewModel

private const val ABOUT_URL = "https://www.vendor.example/about"

private const val PRIVACY_URL = "https://www.vendor.example/privacy-policy"

@Composable
fun ProfileScreen(
    onLogout: () -> Unit = {},
    onEditProfile: () -> Unit = {},
    onOpenSettings: () -> Unit = {},
    viewModel: ProfileViewModel = koinViewModel(),
) {
    // Collection stops while the lifecycle is below started, so updates are not read while the
    // screen is hidden.
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    val links = rememberExternalLinks()

    ProfileContent(
        state = state,
        onIntent = viewModel::sendIntent,
        onOpenSettings = onOpenSettings,
        onLogout = onLogout,
        onEdit = onEditProfile,
        onAbout = { links.openUrl(ABOUT_URL) },
        onPrivacy = { links.openUrl(PRIVACY_URL) },
    )
}
