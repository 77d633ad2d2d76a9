package com.cylerix.zendaza.core.media

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex

/** Scope and caches for media resolutions, supervised under the parent scope's job. */
internal class ResolutionSession(parent: CoroutineScope) {
    /**
     * A supervisor child of the parent job: one failed resolution leaves the others running, and
     * cancelling the parent cancels them all.
     */
    val job: CompletableJob = SupervisorJob(parent.coroutineContext[Job])
    val scope = CoroutineScope(parent.coroutineContext + job)
    val guard = Mutex()
    /**
     * Keeps insertion order.
     */
    val settled = LinkedHashMap<String, MessageMediaSource>()

    /** Resolutions still running, by key. */
    val inFlight: MutableMap<String, Deferred<MessageMediaSource>> = LinkedHashMap()
}
