package com.cylerix.zendaza.presentation.features.updategate

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.core.update.platformStoreUrl
import com.cylerix.zendaza.core.update.UpdateRequirementSource
import com.cylerix.zendaza.core.update.UpdateVerdict
import com.cylerix.zendaza.core.update.VersionGatePolicy
import com.cylerix.zendaza.data.remote.platformAppVersion
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * Fetches the remote update requirement once on creation and, when the built-in
 * [com.cylerix.zendaza.core.update.VersionGatePolicy] blocks the installed build, reveals
 * [UpdateGateState.isBlocked] to the gate screen. Any fetch failure leaves the state unchanged,
 * so the gate fails open.
 *
 * This class logs nothing.
 */
class UpdateGateViewModel(
    private val source: UpdateRequirementSource,
) : BaseViewModel<UpdateGateState, UpdateGateIntent, UpdateGateEvent>(UpdateGateState()) {

    init {
        // Runs once per ViewModel instance; viewModelScope cancels the fetch when the ViewModel is
        // cleared.
        viewModelScope.launch {
            // Cancellation is rethrown; any other exception becomes a failed result.
            val result = try {
                Result.success(source.fetch())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
            result.onSuccess { requirement ->
                val verdict = VersionGatePolicy.evaluate(platformAppVersion(), requirement)
                // storeUrl is set even when the build is not blocked. It stays null only if the
                // fetch failed or has not finished yet.
                updateViewState { copy(isBlocked = verdict == UpdateVerdict.Blocked, storeUrl = requirement.storeUrl ?: platformStoreUrl()) }
            }
            // onFailure: fail open (avoid hard-bricking users); nothing is logged here.
        }
    }

    override fun processIntent(intent: UpdateGateIntent) {
        when (intent) {
            UpdateGateIntent.OpenStore -> {
                val url = viewState.value.storeUrl
                // A null URL (fetch failed or still pending) drops the intent without sending any
                // event.
                if (url != null) sendEvent(UpdateGateEvent.OpenStoreUrl(url))
            }
        }
    }
}
