/*
 * Merges five upstream flows into one CallState stream, re-resolving the foreground call each time
 * any source emits. Nothing is emitted until every source has emitted once, as combine requires.
 */
package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallState as DomainCallState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

fun callBaseState(
    calls: Flow<List<Call>>,
    activeCall: Flow<Call?>,
    audioDevice: Flow<AudioDevice>,
    incomingCameraOffCallId: Flow<Long?>,
    selectedCallId: Flow<Long?>,
): Flow<CallState> =
    combine(
        calls,
        activeCall,
        audioDevice,
        incomingCameraOffCallId,
        selectedCallId,
    ) { currentCalls, automaticForeground, device, cameraOffCallId, selectedId ->
        val adHocForeground = currentCalls.resolveCallTarget(selectedId, automaticForeground)
        // Selection is replaced by the resolved call's id, so an ended selected call yields the
        // fallback's id, or null with no live calls; transfer fields keep their null defaults.
        CallState(
            calls = currentCalls,
            foregroundCall = adHocForeground,
            selectedCallId = adHocForeground?.id,
            audioDevice = device,
            // Only kept while that call is still ringing.
            incomingCameraOffCallId = cameraOffCallId.takeIf { id ->
                currentCalls.any { it.id == id && it.state == DomainCallState.Incoming }
            },
        )
    }
