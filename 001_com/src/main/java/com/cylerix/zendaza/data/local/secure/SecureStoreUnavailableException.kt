/*
 * Signals that the secure store cannot protect a value, and wraps the underlying cause.
 */
package com.cylerix.zendaza.data.local.secure

class SecureStoreUnavailableException(cause: Throwable? = null) :
    Exception("secure store unavailable", cause)
