/*
 * Holds an editable profile draft for the entry the sheet was opened for. Open loads the active
 * profile once, the setter intents edit the draft, and Save stores it and reports the outcome as
 * an event. Both coroutines check that entryId has not changed before they touch the state, so
 * results from an earlier entry are dropped.
 */
package com.cylerix.zendaza.presentation.features.editprofile

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.domain.usecase.ObserveActiveProfileUseCase
import com.cylerix.zendaza.domain.usecase.SaveActiveProfileUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Backs the edit-profile sheet. Opening it seeds the draft from [ObserveActiveProfileUseCase];
 * saving calls [SaveActiveProfileUseCase].
 */
class EditProfileViewModel(
    private val observeActiveProfile: ObserveActiveProfileUseCase,
    private val saveActiveProfile: SaveActiveProfileUseCase,
) : BaseViewModel<EditProfileState, EditProfileIntent, EditProfileEvent>(EditProfileState()) {

    private fun open(entryId: Long) {
        // Opening the same entry again keeps the current draft, so unsaved edits survive a
        // repeated Open.
        if (viewState.value.entryId == entryId) return
        // Replaces the whole state, which clears the name, avatar, account and isSaving left from
        // any earlier entry.
        updateViewState { EditProfileState(entryId = entryId) }
        viewModelScope.launch {
            // first() takes one snapshot, so later profile changes never overwrite the user's
            // edits.
            val profile = observeActiveProfile().first()
            // Only apply if the sheet for this entry is still open.
            if (viewState.value.entryId != entryId) return@launch
            updateViewState { it.copy(accountKey = profile.accountKey, name = profile.name, avatar = profile.avatar) }
        }
    }

    override fun processIntent(intent: EditProfileIntent) {
        when (intent) {
            is EditProfileIntent.Open -> open(intent.entryId)
            is EditProfileIntent.SetName -> updateViewState { it.copy(name = intent.value) }
            is EditProfileIntent.SetAvatar -> updateViewState { it.copy(avatar = intent.base64) }
            EditProfileIntent.RemoveAvatar -> updateViewState { it.copy(avatar = "") }
            EditProfileIntent.Save -> save()
        }
    }

    private fun save() {
        val current = viewState.value
        val entryId = current.entryId ?: return
        // canSave requires an account, a non-blank name and no save in progress, so a second Save
        // while saving is ignored.
        if (!current.canSave) return
        val accountKey = current.accountKey ?: return
        updateViewState { it.copy(isSaving = true) }
        viewModelScope.launch {
            // Saves the snapshot taken before launch. The name is trimmed only for saving, and the
            // draft keeps the text as typed.
            saveActiveProfile(accountKey, current.name.trim(), current.avatar)
                .onSuccess {
                    // If another entry was opened meanwhile, its new state already has isSaving
                    // false, so nothing is updated or sent.
                    if (viewState.value.entryId == entryId) {
                        updateViewState { it.copy(isSaving = false) }
                        sendEvent(EditProfileEvent.Saved)
                    }
                }
                .onFailure {
                    if (viewState.value.entryId == entryId) {
                        updateViewState { it.copy(isSaving = false) }
                        sendEvent(EditProfileEvent.SaveFailed)
                    }
                }
        }
    }
}
