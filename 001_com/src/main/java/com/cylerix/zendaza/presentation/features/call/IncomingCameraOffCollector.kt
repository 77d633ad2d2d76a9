package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Clears the camera-off call id once the call it targets is no longer
 * present as an incoming call.
 */
class IncomingCameraOffCollector(private val viewModel: CallViewModel) :
    FlowCollector<List<Call>> {
    override suspend fun emit(currentCalls: List<Call>) {
        // With no call selected there is nothing to clear.
        val selected = viewModel.incomingCameraOffCallId.value ?: return
        // Cleared when the call has left the list or is no longer in the Incoming state.
        if (currentCalls.none { it.id == selected && it.state == CallState.Incoming }) {
            viewModel.incomingCameraOffCallId.value = null
        }
    }
}
