/*
 * Renders the update gate and connects it to its view model. State decides whether the update
 * button can open the store, and a tap sends OpenStore. OpenStoreUrl events are passed to the
 * platform link opener.
 */
package com.cylerix.zendaza.presentation.features.updategate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.cylerix.zendaza.core.platform.rememberExternalLinks
import com.cylerix.zendaza.presentation.features.updategate.components.UpdateGateContent

/**
 * Update gate screen; opens the store URL emitted by the view model.
 */
@Composable
fun UpdateGateScreen(viewModel: UpdateGateViewModel) {
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    val links = rememberExternalLinks()
    // Keyed on viewModel, so collection restarts only for a different view model and ends when the
    // screen leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.viewEvents.collect { event ->
            when (event) {
                is UpdateGateEvent.OpenStoreUrl -> links.openUrl(event.url)
            }
        }
    }
    // A null storeUrl means the store cannot be opened.
    UpdateGateContent(
        canOpenStore = state.storeUrl != null,
        onUpdate = { viewModel.sendIntent(UpdateGateIntent.OpenStore) },
    )
}
