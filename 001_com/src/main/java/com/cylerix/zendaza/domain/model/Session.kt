/*
 * Wraps one token string, and two sessions are equal when their tokens match.
 */
package com.cylerix.zendaza.domain.model

data class Session(val token: String)
