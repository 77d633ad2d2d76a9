package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.DirectoryExtension
import com.cylerix.zendaza.domain.repository.AccountRepository

/**
 * The extension directory as delivered by the account repository.
 */
class GetExtensionsUseCase(private val accountRepository: AccountRepository) {
    /**
     * The list comes back as the repository delivers it: not filtered or sorted, errors inside the
     * Result.
     */
    suspend operator fun invoke(): Result<List<DirectoryExtension>> = accountRepository.getExtensions()
}
