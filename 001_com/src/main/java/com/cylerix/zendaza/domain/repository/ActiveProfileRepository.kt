/*
 * Streams the active profile and saves a new account key, display name and avatar, reporting
 * failure through Result.
 */
package com.cylerix.zendaza.domain.repository

import com.cylerix.zendaza.domain.model.ActiveProfile
import kotlinx.coroutines.flow.Flow

interface ActiveProfileRepository {
    fun observeActiveProfile(): Flow<ActiveProfile>
    suspend fun saveActiveProfile(accountKey: String, displayName: String, avatar: String): Result<Unit>
}
