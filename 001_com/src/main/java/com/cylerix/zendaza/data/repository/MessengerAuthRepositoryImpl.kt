/*
 * Authenticates with the messaging service by first staging the DID, a Base64 "did:password" token
 * and the SMS-staged flag, then calling the API. When the attempt fails, the messenger data and
 * the flag are cleared again, so a rejected login leaves nothing staged.
 */
package com.cylerix.zendaza.data.repository

import com.cylerix.zendaza.data.local.SessionStateStorage
import com.cylerix.zendaza.data.local.TokenStorage
import com.cylerix.zendaza.data.remote.MessagesApi
import com.cylerix.zendaza.data.remote.apiResult
import com.cylerix.zendaza.domain.model.InvalidCredentialsException
import com.cylerix.zendaza.domain.repository.MessengerAuthRepository
import io.ktor.util.encodeBase64

class MessengerAuthRepositoryImpl(
    private val api: MessagesApi,
    private val tokenStorage: TokenStorage,
    private val sessionStateStorage: SessionStateStorage
) : MessengerAuthRepository {

    override suspend fun authenticate(did: String, password: String): Result<Unit> {
        val result = apiResult {
            // Stage the credentials first so the auth header is available for authenticate().
            tokenStorage.saveMessengerToken("$did:$password".encodeBase64())
            tokenStorage.saveMessengerDid(did)
            sessionStateStorage.setSmsStaged(true)
            val ok = api.authenticate()
            // A false reply is turned into a thrown error so that the rollback below also runs for
            // rejected credentials, not only for errors thrown by the calls above.
            if (!ok) throw InvalidCredentialsException("Messenger authentication failed (invalid DID or password)")
        }
        result.onFailure {
            // Roll back the credentials staged for this attempt.
            tokenStorage.clearMessenger()
            sessionStateStorage.setSmsStaged(false)
        }
        return result
    }
}
