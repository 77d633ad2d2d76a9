/*
 * Wraps a failure as an unreachable-network error, keeping the cause and its message.
 */
package com.cylerix.zendaza.domain.model

class NetworkUnreachableException(cause: Throwable) : Exception(cause.message, cause)
