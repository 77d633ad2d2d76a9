/*
 * Wraps a failure as an offline error, keeping the cause and reusing its message.
 */
package com.cylerix.zendaza.domain.model

class NetworkOfflineException(cause: Throwable) : Exception(cause.message, cause)
