package com.cylerix.zendaza.core.session

/**
 * Identity of an owned session: the account it belongs to and the generation
 * allocated for it. A new generation distinguishes successive sessions of the
 * same account.
 */
data class SessionOwner(
    val accountKey: String,
    val generation: Long,
)
