/*
 * Serves account data by combining the remote extension directory with the locally stored active
 * SIP extension, gated by session ownership. getExtensions fails with StaleSessionException when
 * there is no current owner or when ownership changed during the request. observeActiveExtension
 * reads storage again on each owner change and emits null while no session exists.
 */
package com.cylerix.zendaza.data.repository

import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.data.local.SipAccountStorage
import com.cylerix.zendaza.data.remote.AccountApi
import com.cylerix.zendaza.data.remote.apiResult
import com.cylerix.zendaza.domain.model.DirectoryExtension
import com.cylerix.zendaza.domain.model.SipExtension
import com.cylerix.zendaza.domain.model.StaleSessionException
import com.cylerix.zendaza.domain.repository.AccountRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AccountRepositoryImpl(
    private val api: AccountApi,
    private val sipAccountStorage: SipAccountStorage,
    private val sessionOwnership: SessionOwnership,
) : AccountRepository {

    override suspend fun getExtensions(): Result<List<DirectoryExtension>> {
        // Captured before the request, so the later owns check compares against the session that
        // started it.
        val owner = sessionOwnership.currentOwner()
            ?: return Result.failure(StaleSessionException())
        // Ownership is checked after mapping so a list fetched for a session
        // that is no longer current is never returned.
        return apiResult {
            val response = api.getExtensions()
            val mapped = response.extensions.map { it.toDirectoryExtension() }
            if (!sessionOwnership.owns(owner)) throw StaleSessionException()
            mapped
        }
    }

    /**
     * Reads storage directly, with no ownership check, unlike observeActiveExtension.
     */
    override fun getActiveExtension(): SipExtension? = sipAccountStorage.get()

    override fun observeActiveExtension(): Flow<SipExtension?> =
        sessionOwnership.current.map { owner ->
            if (owner == null) null else sipAccountStorage.get()
        }
}
