/*
 * Exposes SIP extensions: a fetched directory list wrapped in Result, plus the active extension,
 * read once or observed.
 */
package com.cylerix.zendaza.domain.repository

import com.cylerix.zendaza.domain.model.DirectoryExtension
import com.cylerix.zendaza.domain.model.SipExtension
import kotlinx.coroutines.flow.Flow

interface AccountRepository {
    suspend fun getExtensions(): Result<List<DirectoryExtension>>
    fun getActiveExtension(): SipExtension?

    fun observeActiveExtension(): Flow<SipExtension?>
}
