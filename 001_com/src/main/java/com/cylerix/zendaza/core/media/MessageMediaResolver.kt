package com.cylerix.zendaza.core.media

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Decides how a message attachment is shown, and classifies remote picture
 * links (see [resolveMessageMedia]) with a [MessageMediaProbe].
 *
 * ### What it does, where, and for how long
 *
 * - Clears when the session ends ([forget]) — the ledger drops with its owner.
 * - **A failed probe is not a verdict.** Only [MediaProbeOutcome.RetryableFailure]
 *   (or a probe that threw) produces [MessageMediaSource.ProbeFailed], and that
 *   value is never retained — so the next observation re-probes.
 * - **Each URL is probed at most once per session for every caller.** A tile
 *   observed mid-probe from another caller joins the same deferred instead of
 *   firing a second probe. An outcome from a session that has since been
 *   [forget]ten is not written into any ledger.
 * - **The retained set is bounded** ([MAX_REMEMBERED]); the oldest entries are
 *   dropped first.
 */
class MessageMediaResolver(
    private val probe: MessageMediaProbe,
    // Probes run under a child of this scope rather than under the caller, so
    // they outlive the composition that asked. [forget] cancels them.
    private val scope: CoroutineScope,
    // Resolves local `outbox-video:` rows. [resolve] never calls it for other
    // attachments. Defaults to a loader that reports every row unavailable.
    private val localMedia: MessageLocalMediaLoader = MessageLocalMediaLoader { MessageMediaSource.Unavailable },
) {
    // The current session's ledger; [forget] swaps in a fresh one.
    private val session = MutableStateFlow(ResolutionSession(scope))

    /**
     * Qualifies a message attachment row for display. May perform I/O for a
     * remote link, hence `suspend`.
     */
    suspend fun resolve(attachment: String): MessageMediaSource {
        // Captured once, so a forget during the awaits below is detected through this session's
        // job, not the replacement's.
        val owner = session.value
        // Local scheme first: an outbox video row goes to [localMedia].
        // Everything else falls to the static dispatcher.
        val local =
            if (attachment.startsWith("outbox-video:")) {
                localMedia.resolve(attachment)
            } else {
                withContext(Dispatchers.Default) { resolveMessageMedia(attachment) }
            }

        // Once the session has been forgotten, this result settles nothing
        // and returns nothing.
        owner.job.ensureActive()

        // Anything other than a remote picture is returned as is, never probed or remembered.
        val remote = local as? MessageMediaSource.Picture.Remote ?: return local
        // Key on the full request URL. A result found in `settled` is
        // authoritative; `inFlight` dedupes concurrent probes.
        val address = remote.request.url
        val joined: Deferred<MessageMediaSource> =
            owner.guard.withLock {
                // Re-checked under the ledger's lock: a forgotten session is
                // neither read nor joined.
                owner.job.ensureActive()
                // withLock is inline, so this early return leaves the lambda and still releases
                // the lock; a settled result never starts or joins a probe.
                owner.settled[address]?.let { return it }
                owner.inFlight.getOrPut(address) {
                    // A new probe, bound to the session's scope rather than to
                    // the callers that observe it.
                    owner.scope.async(start = CoroutineStart.LAZY) { probeOnce(owner, address, remote) }
                }
            }
        // If the owning session is cancelled, this await throws CancellationException instead of
        // returning a source.
        return joined.await()
    }

    /**
     * Resets the resolver to an empty ledger and cancels the in-flight probes
     * the previous one owned.
     */
    fun forget() {
        val next = ResolutionSession(scope)
        // getAndUpdate hands back the previous session; new resolves already see the fresh ledger
        // before the old job is cancelled.
        val discarded = session.getAndUpdate { next }
        // Cancel the old session's job so its probes stop.
        discarded.job.cancel()
    }

    /**
     * Probes [address] once, records the decided source in [owner]'s ledger
     * unless the probe failed retryably, and always frees the in-flight slot.
     */
    private suspend fun probeOnce(
        owner: ResolutionSession,
        address: String,
        unprobed: MessageMediaSource.Picture.Remote,
    ): MessageMediaSource {
        try {
            // A [CancellationException] from the probe implementation is
            // control flow, not evidence — it must not be read as a failure
            // and retained.
            val outcome =
                try {
                    probe.probe(address)
                } catch (error: CancellationException) {
                    // Rethrown so cancellation propagates; the catch below would otherwise turn it
                    // into RetryableFailure.
                    throw error
                } catch (failure: Exception) {
                    MediaProbeOutcome.RetryableFailure
                }

            // Stop here if this coroutine was cancelled while the probe ran.
            currentCoroutineContext().ensureActive()

            val decided =
                when (outcome) {
                    // A read is ground truth for the bytes: trust it for the
                    // rendering decision.
                    is MediaProbeOutcome.Read ->
                        when (outcome.probe.kind) {
                            MediaKind.Image -> unprobed
                            // The byte total comes from the probe's read, not from the link.
                            MediaKind.Video -> MessageMediaSource.Video.Remote(address, outcome.probe.totalBytes)
                            MediaKind.Unknown -> MessageMediaSource.Unavailable
                        }
                    // Nothing to override and nothing to retry.
                    MediaProbeOutcome.Refused -> unprobed
                    // A retryable failure is not a fact about the link, and
                    // must not be remembered.
                    MediaProbeOutcome.RetryableFailure -> MessageMediaSource.ProbeFailed
                }

            // Write the ledger under its lock, re-checking the session: a
            // forgotten session is not written into.
            owner.guard.withLock {
                owner.job.ensureActive()
                // ProbeFailed still reaches every caller awaiting this probe, but is not stored,
                // so a later resolve probes again.
                if (decided != MessageMediaSource.ProbeFailed) {
                    owner.settled[address] = decided
                    // Drop the oldest entries past the cap.
                    while (owner.settled.size > MAX_REMEMBERED) {
                        // Removes the first key in the map's iteration order, one per pass, until
                        // the size is back at MAX_REMEMBERED; at 257 entries, exactly one is
                        // dropped.
                        owner.settled.remove(owner.settled.keys.first())
                    }
                }
            }
            return decided
        } finally {
            // Runs on every completion, isolated from cancellation so a
            // cancelled probe still frees its in-flight slot.
            withContext(NonCancellable) {
                // Also runs on success, so a settled address is looked up in settled and never
                // rejoins a finished deferred.
                owner.guard.withLock { owner.inFlight.remove(address) }
            }
        }
    }

    private companion object {
        /**
         * Upper bound on remembered decisions. Hitting it drops the oldest;
         * a dropped link is simply probed again.
         */
        const val MAX_REMEMBERED = 256
    }
}
