/*
 * Lists the outcomes an outbox operation can report. Each outcome is a singleton object, and the
 * sealed interface lets a when expression cover them exhaustively.
 */
package com.cylerix.zendaza.domain.model

sealed interface OutboxResult {
    data object Applied : OutboxResult

    data object AlreadyQueued : OutboxResult

    data object StateChanged : OutboxResult

    data object SessionChanged : OutboxResult

    data object Conflict : OutboxResult

    data object NotFound : OutboxResult

    data object NothingToSend : OutboxResult
}
