package com.cylerix.zendaza.data.remote

import com.cylerix.zendaza.domain.model.NetworkOfflineException
import com.cylerix.zendaza.domain.model.NetworkUnreachableException
import java.util.concurrent.CancellationException

suspend fun <T> apiResult(block: suspend () -> T): Result<T> = try {
    Result.success(block())
} catch (cancellation: CancellationException) {
    // Rethrown so coroutine cancellation propagates instead of becoming a failed Result.
    throw cancellation
} catch (failure: Exception) {
    Result.failure(failure.asNetworkFailure())
}

/**
 * Maps an endpoint timeout to [NetworkUnreachableException] and a network I/O
 * error to [NetworkOfflineException]; any other failure is returned unchanged.
 */
fun Throwable.asNetworkFailure(): Throwable = when {
    // Checked first, so a failure matching both tests counts as unreachable.
    isEndpointTimeout() -> NetworkUnreachableException(this)
    isNetworkIoError() -> NetworkOfflineException(this)
    else -> this
}
