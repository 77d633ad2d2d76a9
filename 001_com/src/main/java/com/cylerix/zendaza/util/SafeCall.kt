package com.cylerix.zendaza.util

import java.util.concurrent.CancellationException

// Cancellation is rethrown so coroutine cancellation is not swallowed as a failure.
inline fun <T> safeCall(block: () -> T): Result<T> =
    try {
        // Only Exception is caught, so Errors such as OutOfMemoryError still propagate to the
        // caller.
        Result.success(block())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (failure: Exception) {
        Result.failure(failure)
    }
