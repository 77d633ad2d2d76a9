/*
 * Wraps a cause, reusing its message, and adds an optional RegistrationFailure.
 */
package com.cylerix.zendaza.domain.model

class LoginAttemptException(
    val failure: RegistrationFailure?,
    cause: Throwable,
) : Exception(cause.message, cause)
