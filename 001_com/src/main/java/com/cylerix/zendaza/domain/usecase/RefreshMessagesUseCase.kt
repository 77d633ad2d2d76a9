/*
 * Hands one conversation's message loading to the messages repository: invoke refreshes that
 * conversation's messages and loadPage fetches a numbered page, each returning a Result-wrapped
 * PageLoad.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.repository.MessagesRepository
import com.cylerix.zendaza.domain.repository.PageLoad

class RefreshMessagesUseCase(
    private val repository: MessagesRepository,
) {
    suspend operator fun invoke(conversationId: String): Result<PageLoad> =
        repository.refreshMessages(conversationId)

    suspend fun loadPage(conversationId: String, page: Int): Result<PageLoad> =
        repository.loadMessagesPage(conversationId, page)
}
