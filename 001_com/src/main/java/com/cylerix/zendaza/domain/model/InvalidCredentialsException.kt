/*
 * An exception that carries only a message, with no cause attached.
 */
package com.cylerix.zendaza.domain.model

class InvalidCredentialsException(message: String) : Exception(message)
