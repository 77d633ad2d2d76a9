/*
 * Derives call-screen display values from a Call: a live elapsed-seconds counter held in Compose
 * state, and a caption resource for the call's state. The counter restarts whenever the call id or
 * its effective start time changes. When the call has no start time, it counts from the moment the
 * call was first composed.
 */
package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallState
import com.cylerix.zendaza.util.nowMillis
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.StringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.call_state_connected
import zendaza.shared.generated.resources.call_state_dialing
import zendaza.shared.generated.resources.call_state_incoming
import zendaza.shared.generated.resources.call_state_onhold

/** Live elapsed-time counter ticking once a second off [Call.startedAtMillis]. */
@Composable
fun rememberElapsedSeconds(call: Call): Long {
    // This is remembered per call id, so a call without a start time keeps counting from its first
    // composition instead of resetting on every recomposition.
    val firstSeen = remember(call.id) { nowMillis() }
    val start = if (call.startedAtMillis > 0L) call.startedAtMillis else firstSeen
    // The counter is seeded at once so the first frame is already correct. coerceAtLeast clamps a
    // start time that lies ahead: a start 1500 ms in the future gives -1, which is shown as 0.
    var seconds by remember(call.id, start) { mutableStateOf(((nowMillis() - start) / 1000).coerceAtLeast(0L)) }
    // This effect uses the same keys as the state above, so a new call or a newly known start time
    // cancels the old loop. The loop ends only when it leaves composition.
    LaunchedEffect(call.id, start) {
        while (true) {
            delay(1000)
            seconds = ((nowMillis() - start) / 1000).coerceAtLeast(0L)
        }
    }
    return seconds
}

/** Localized status caption for the call's current state. */
fun Call.statusLabel(): StringResource =
    when {
        state == CallState.Incoming -> Res.string.call_state_incoming
        // Order matters here: a ringing call shows the incoming caption even if it is flagged on
        // hold, and hold takes priority over Connected.
        isOnHold -> Res.string.call_state_onhold
        state == CallState.Connected -> Res.string.call_state_connected
        else -> Res.string.call_state_dialing
    }
