/*
 * Resolves message video URLs for the active thread and turns each result into a PlayVideo event
 * or a recorded failure. open launches one owned coroutine per URL and tracks it in requests and
 * latestRequestIds, while states exposes the URLs still preparing and the failures by URL. A
 * generation counter, raised by cancel, invalidates every request in flight or already emitted.
 * cancel runs on each guard interruption and when that collection ends. canPlay and openFailed let
 * whoever handles PlayVideo check that the request is still the newest before acting.
 */
package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.core.media.MessageVideoSourceResolver
import com.cylerix.zendaza.core.media.VideoPlaybackContext
import com.cylerix.zendaza.core.media.VideoPlaybackGuard
import com.cylerix.zendaza.core.media.VideoResolution
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.presentation.model.MessageVideoStates
import com.cylerix.zendaza.presentation.model.VideoUnavailableReason
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class MessageThreadVideos(
    scope: CoroutineScope,
    private val ownership: SessionOwnership,
    private val sources: MessageVideoSourceResolver,
    private val guard: VideoPlaybackGuard,
    private val currentThread: () -> ActiveThreadContext?,
    private val sendEvent: (MessageThreadEvent) -> Unit,
) {
    /**
     * Keeps the generation and playback context from creation time, so later checks compare
     * against the values that held when open ran.
     */
    private class Request(
        val id: Long,
        val generation: Long,
        val playback: VideoPlaybackContext,
    ) {
        var job: Job? = null
    }

    /**
     * Holds at most one in-flight request per URL, so repeat open calls for a URL are ignored
     * while it is preparing.
     */
    private val requests = mutableMapOf<String, Request>()
    /**
     * Keeps outliving requests once resolution ends, so canPlay can still match the emitted event.
     * Only cancel clears it.
     */
    private val latestRequestIds = mutableMapOf<String, Long>()
    private var nextRequestId = 0L
    private var generation = 0L
    val states = MutableStateFlow(MessageVideoStates())

    init {
        // UNDISPATCHED starts collecting before the constructor returns. The finally block still
        // drops all requests if collection ends or is cancelled.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                guard.interruptions.collect { cancel() }
            } finally {
                cancel()
            }
        }
    }

    // Only the most recent request for a URL in the current generation may play.
    fun canPlay(event: MessageThreadEvent.PlayVideo): Boolean =
        isCurrent(event.generation) &&
            guard.allows(event.playback) &&
            latestRequestIds[event.url] == event.requestId

    fun open(url: String) {
        val thread = currentThread() ?: return
        if (requests.containsKey(url)) return
        // Ids start at 1 and rise with every open, so a later request for the same URL replaces
        // the id recorded for it.
        val request = Request(++nextRequestId, generation, guard.begin(thread.owner))
        latestRequestIds[url] = request.id
        requests[url] = request
        // A fresh attempt clears any earlier failure recorded for this URL.
        states.update {
            it.copy(
                preparing = requests.keys.toSet(),
                failures = it.failures - url,
            )
        }
        request.job = ownership.launchOwned(thread.owner) {
            // Moves to the main dispatcher without redispatching if already there, before touching
            // the unsynchronized maps and states.
            withContext(Dispatchers.Main.immediate) {
                try {
                    // Any resolution error other than cancellation counts as a failed video.
                    val result = try {
                        sources.resolve(url)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        VideoResolution.Failed
                    }
                    // A resolve that returned after cancellation emits nothing.
                    currentCoroutineContext().ensureActive()
                    // Drops the result if cancel ran meanwhile or the active thread changed.
                    if (!isCurrent(request.generation) || currentThread() != thread) return@withContext
                    if (!guard.allows(request.playback)) return@withContext
                    when (result) {
                        is VideoResolution.Play -> sendEvent(
                            MessageThreadEvent.PlayVideo(
                                url = url,
                                source = result.source,
                                generation = request.generation,
                                requestId = request.id,
                                playback = request.playback,
                            )
                        )

                        VideoResolution.TooLarge -> fail(url, VideoUnavailableReason.TooLarge)
                        VideoResolution.Unsupported -> fail(url, VideoUnavailableReason.Unsupported)
                        VideoResolution.Failed, null -> fail(url, VideoUnavailableReason.Failed)
                    }
                } finally {
                    // Runs even on cancellation. remove ignores it if this URL now maps to a
                    // different Request.
                    remove(url, request)
                }
            }
        }
        // If launchOwned gave no job, the request is removed so the URL does not stay in
        // preparing.
        if (request.job == null) remove(url, request)
    }

    fun openFailed(request: MessageThreadEvent.PlayVideo) {
        if (canPlay(request)) fail(request.url, VideoUnavailableReason.Failed)
    }

    fun cancel() {
        // For example, a request made at generation 3 fails isCurrent once this makes it 4, so its
        // PlayVideo is rejected.
        generation += 1
        val previous = requests.values.toList()
        requests.clear()
        latestRequestIds.clear()
        states.value = MessageVideoStates(previewGeneration = generation)
        // Jobs are cancelled after the maps are cleared, so their finally remove calls find no
        // matching entry and leave the reset state untouched.
        previous.forEach { it.job?.cancel() }
    }

    private fun isCurrent(eventGeneration: Long): Boolean =
        generation == eventGeneration && currentThread() != null

    private fun remove(url: String, request: Request) {
        // Identity comparison, so only the request that owns this URL can remove it.
        if (requests[url] !== request) return
        requests.remove(url)
        states.update { it.copy(preparing = requests.keys.toSet()) }
    }

    private fun fail(url: String, reason: VideoUnavailableReason) {
        states.update { it.copy(failures = it.failures + (url to reason)) }
    }
}
