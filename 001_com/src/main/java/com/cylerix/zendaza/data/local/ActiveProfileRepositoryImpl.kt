package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.domain.model.ActiveProfile
import com.cylerix.zendaza.domain.model.LocalProfile
import com.cylerix.zendaza.domain.model.SipExtension
import com.cylerix.zendaza.domain.model.accountKey
import com.cylerix.zendaza.domain.model.resolveProfile
import com.cylerix.zendaza.domain.repository.AccountRepository
import com.cylerix.zendaza.domain.repository.ActiveProfileRepository
import com.russhwolf.settings.Settings
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * [ActiveProfileRepository] that persists each account's profile as JSON under
 * `profile.<accountKey>` in the platform [Settings]. A bumping revision counter re-reads the
 * active key after a save, so the exposed flow stays reactive to both account switches and edits.
 */
class ActiveProfileRepositoryImpl(
  private val accountRepository: AccountRepository,
  private val settings: Settings,
) : ActiveProfileRepository {

  /**
   * Its value is never read; only a change triggers a re-read. Being a StateFlow, it lets combine
   * emit once an extension arrives.
   */
  private val revision = MutableStateFlow(0L)

  override fun observeActiveProfile(): Flow<ActiveProfile> =
    combine(accountRepository.observeActiveExtension(), revision) { ext, _ ->
      // No active account, or no resolvable profile for it: fall back to the default profile.
      ext?.let { it.resolveProfile(read(it)) } ?: ActiveProfile()
    }

  override suspend fun saveActiveProfile(
    accountKey: String,
    displayName: String,
    avatar: String,
  ): Result<Unit> {
    // Refuse the write if the active account is no longer the one the edit was opened for.
    val ext =
      accountRepository.getActiveExtension()
        ?: return Result.failure(IllegalStateException("no active account"))
    // Compares account keys, so a switch to a different account between opening the edit and
    // saving is rejected.
    if (ext.accountKey() != accountKey) {
      return Result.failure(IllegalStateException("active account changed"))
    }
    // CancellationException is rethrown so coroutine cancellation propagates instead of becoming a
    // failure Result.
    return try {
      settings.putString(
        storageKey(accountKey),
        Json.encodeToString(StoredProfile(displayName, avatar)),
      )
      // Writes to settings are not observed here. Bumping revision makes combine re-run read(), so
      // observers see the saved profile.
      revision.update { it + 1 }
      Result.success(Unit)
    } catch (ce: CancellationException) { throw ce } catch (e: Exception) { Result.failure(e) }
  }

  private fun read(account: SipExtension): LocalProfile {
    val raw = settings.getStringOrNull(storageKey(account.accountKey())) ?: return LocalProfile()
    // Undecodable stored JSON yields the default profile rather than failing the flow. Other
    // exceptions are not caught here.
    return try {
      Json.decodeFromString<StoredProfile>(raw).toLocalProfile()
    } catch (e: SerializationException) {
      LocalProfile()
    }
  }

  /**
   * Example: an account key "abc" is stored under "profile.abc".
   */
  private fun storageKey(account: String): String = "$PREFIX$account"

  private companion object {
    const val PREFIX = "profile."
  }
}
