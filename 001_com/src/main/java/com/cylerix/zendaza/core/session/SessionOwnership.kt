package com.cylerix.zendaza.core.session

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

/**
 * Tracks the active [SessionOwner] and the work scope owned by it, so
 * credential-bound work can be launched under an owner and cancelled when that
 * owner is replaced or invalidated.
 */
interface SessionOwnership {
    /** Current owner for reactive reads. null = no active session. */
    val current: StateFlow<SessionOwner?>

    /** Current owner, plainly readable from imperative code. */
    fun currentOwner(): SessionOwner?

    /** True only when [owner] is non-null and equals the active owner at read time. */
    fun owns(owner: SessionOwner?): Boolean

    /**
     * Launch [block] in the work scope owned by [owner]. Returns null when
     * [owner] does not own the current session.
     */
    fun launchOwned(owner: SessionOwner, block: suspend CoroutineScope.() -> Unit): Job?

    /**
     * Allocate a new owner for [accountKey]. Clears any previous owner and
     * cancels + joins its work before the new owner is adopted.
     */
    suspend fun begin(accountKey: String): SessionOwner

    /**
     * Return the active owner if there is one; otherwise create a new owner for
     * [accountKey] together with its work scope.
     */
    fun restore(accountKey: String): SessionOwner?

    /**
     * Clear the active owner and cancel all its work (cancelled and joined
     * before this returns). Safe to call when no owner is active.
     */
    suspend fun invalidate()
}
