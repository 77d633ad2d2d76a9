package com.cylerix.zendaza.core.media

import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.core.session.SessionOwnership
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.withContext

/**
 * Downloads a video as work owned by [owner]. Returns [VideoDownload.Failed] when the
 * work cannot be launched; once the caller is done or cancelled, the work is cancelled
 * and joined.
 */
suspend fun MessageVideoFetcher.fetchOwned(
    reference: String,
    owner: SessionOwner,
    ownership: SessionOwnership,
): VideoDownload {
    val result = CompletableDeferred<VideoDownload>()
    // Null means no work started, so there is nothing to cancel.
    val work = ownership.launchOwned(owner) {
        result.complete(
            try {
                fetch(reference)
            } catch (e: CancellationException) {
                // Rethrown so cancellation ends the work instead of becoming Failed; the
                // completion handler then fails result.
                throw e
            } catch (_: Exception) {
                // Any fetch error is reported as Failed.
                VideoDownload.Failed
            },
        )
    } ?: return VideoDownload.Failed

    // If the work ends exceptionally before completing `result`, mirror that
    // failure so await() cannot hang on a value that will never arrive.
    work.invokeOnCompletion { failure ->
        if (failure != null) result.completeExceptionally(failure)
    }

    return try {
        result.await()
    } finally {
        // NonCancellable lets the join really wait even after the caller is cancelled; otherwise
        // it would throw at once.
        withContext(NonCancellable) { work.cancelAndJoin() }
    }
}
