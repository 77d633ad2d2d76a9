/*
 * Decides whether video playback started under a session owner may continue. begin records the
 * current call generation in a context, and allows checks that context against the live owner and
 * generation. awaitStop and closeWhenStopped suspend until either value no longer matches.
 * interruptions emits on any change to the owner or generation.
 */
package com.cylerix.zendaza.core.media

import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.core.session.SessionOwnership
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class VideoPlaybackGuard(
    private val ownership: SessionOwnership,
    private val callStarts: StateFlow<Long>,
) {
    /**
     * The previous pair is seeded from the current values, so an initial combined value equal to
     * that seed emits nothing; only later changes do.
     */
    val interruptions: Flow<Unit> = flow {
        var previousOwner = ownership.current.value
        var previousGeneration = callStarts.value
        combine(ownership.current, callStarts) { owner, generation ->
            owner to generation
        }.collect { (owner, generation) ->
            val interrupted = owner != previousOwner || generation != previousGeneration
            previousOwner = owner
            previousGeneration = generation
            if (interrupted) emit(Unit)
        }
    }

    fun begin(owner: SessionOwner): VideoPlaybackContext = VideoPlaybackContext(owner, callStarts.value)

    fun allows(context: VideoPlaybackContext): Boolean =
        allows(context, ownership.current.value, callStarts.value)

    /**
     * Returns at once if the context is already invalid, since combining two StateFlows yields
     * their current values first.
     */
    suspend fun awaitStop(context: VideoPlaybackContext) {
        combine(ownership.current, callStarts) { owner, generation ->
            allows(context, owner, generation)
        }.first { allowed -> !allowed }
    }

    suspend fun closeWhenStopped(
        context: VideoPlaybackContext,
        isOpen: () -> Boolean,
        close: () -> Unit,
    ) {
        // Suspends until the owner or the call generation no longer matches the context,
        // then closes playback if it is still open.
        awaitStop(context)
        if (isOpen()) close()
    }

    /**
     * Both values must match. For example, a call start that moves the generation from 3 to 4
     * invalidates a context made at 3, even if the owner is the same.
     */
    private fun allows(context: VideoPlaybackContext, owner: SessionOwner?, generation: Long): Boolean =
        owner == context.owner && generation == context.callGeneration
}
