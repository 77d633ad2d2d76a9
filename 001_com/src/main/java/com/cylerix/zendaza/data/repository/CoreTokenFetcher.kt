package com.cylerix.zendaza.data.repository

import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.data.local.SipAccountStorage
import com.cylerix.zendaza.data.local.TokenStorage
import com.cylerix.zendaza.data.remote.AuthApi
import com.cylerix.zendaza.data.remote.PushRegistration
import com.cylerix.zendaza.data.remote.apiResult
import com.cylerix.zendaza.data.remote.currentPushRegistration
import com.cylerix.zendaza.domain.model.SipExtension
import com.cylerix.zendaza.domain.model.accountKey
import com.cylerix.zendaza.domain.repository.SipMediaProfileRepository
import java.util.concurrent.CancellationException

/**
 * Refreshes the core access token and stores what the login returned, but only while the given
 * owner still holds the session.
 */
class CoreTokenFetcher(
    private val api: AuthApi,
    private val tokenStorage: TokenStorage,
    private val sipAccountStorage: SipAccountStorage,
    private val sessionOwnership: SessionOwnership,
    private val mediaProfiles: SipMediaProfileRepository,
) {

    suspend fun refresh(
        owner: SessionOwner,
        username: String,
        password: String,
        sipDomain: String,
        sipPort: String,
        sipTransport: String,
        account: SipExtension,
    ) {
        // Read once so the registration sent with the login is the same one recorded as last sent
        // after it succeeds.
        val push: PushRegistration = currentPushRegistration()
        apiResult {
            val login = api.login(username, password, sipDomain, sipPort, sipTransport, push)
            // A rejected login or blank token leaves all storage untouched and raises no error.
            if (!login.success || login.accessToken.isBlank()) return@apiResult
            // Discard the result if the session owner changed while this login
            // was in flight.
            if (!sessionOwnership.owns(owner)) return@apiResult
            // Store the media profile first (best-effort).
            storeMediaProfile(account, login.audioCodec, login.videoCodec)
            // Cache the fresh access token and the push fields it was minted with.
            tokenStorage.save(login.accessToken)
            tokenStorage.saveLastSentPushRegistration(push)
            // Adopt the extension name returned by the backend, if any.
            val realName = login.extension.name
            // With a blank name the stored account is not rewritten.
            if (realName.isNotBlank()) {
                sipAccountStorage.save(account.copy(displayName = realName))
            }
        }
    }

    private suspend fun storeMediaProfile(account: SipExtension, audio: List<String>?, video: List<String>?) {
        // Best-effort, and unconditional (not gated on codec presence).
        try {
            mediaProfiles.storeFromLogin(account.accountKey(), audio, video)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of being swallowed by
            // the catch-all below.
            throw e
        } catch (e: Exception) {
            // Failures are ignored.
        }
    }

}
