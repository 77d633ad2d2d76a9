package com.cylerix.zendaza.domain.model

/**
 * Thrown when the session changed while a request was in flight.
 */
class StaleSessionException : Exception("session changed while the request was in flight")
