/*
 * Passes conversation-list loading straight to the messages repository: invoke refreshes the list
 * and loadPage fetches a given page, both reporting failure through Result.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.repository.MessagesRepository
import com.cylerix.zendaza.domain.repository.PageLoad

class RefreshConversationsUseCase(
    private val repository: MessagesRepository,
) {
    suspend operator fun invoke(): Result<PageLoad> = repository.refreshConversations()

    suspend fun loadPage(page: Int): Result<PageLoad> = repository.loadConversationsPage(page)
}
