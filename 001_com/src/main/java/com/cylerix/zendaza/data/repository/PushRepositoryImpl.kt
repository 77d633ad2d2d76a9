/*
 * Registers and revokes the push subscription id for the stored messenger DID, and runs every
 * backend call under one mutex. Unregister bumps a counter and saves a pending revocation before
 * it takes the lock, so a registration that started earlier sees it was overtaken. A registration
 * marks itself unconfirmed around its call, so a revocation that succeeds meanwhile keeps its
 * record for retryPendingRevocation.
 */
package com.cylerix.zendaza.data.repository

import com.cylerix.zendaza.core.push.currentPushSubscriptionId
import com.cylerix.zendaza.core.push.setPushOptedIn
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.data.local.PendingPushRevocation
import com.cylerix.zendaza.data.local.PendingPushRevocationStore
import com.cylerix.zendaza.data.local.TokenStorage
import com.cylerix.zendaza.data.remote.apiResult
import com.cylerix.zendaza.data.remote.PushApi
import com.cylerix.zendaza.domain.repository.PushRepository
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Reads the identity from storage at call time and registers or revokes the push
 * subscription id with the messenger backend.
 */
class PushRepositoryImpl(
    private val api: PushApi,
    private val tokenStorage: TokenStorage,
    private val pendingRevocations: PendingPushRevocationStore,
    private val sessionOwnership: SessionOwnership,
    private val currentSubscriptionId: () -> String? = { currentPushSubscriptionId() },
    private val setOptedIn: (Boolean) -> Unit = { setPushOptedIn(it) },
) : PushRepository {

    // Held across each API call so register and revocation sends never interleave.
    private val operations = Mutex()

    // Bumped on every unregister so an in-flight registration can tell it was overtaken.
    private val revocations = MutableStateFlow(0L)

    override suspend fun register(): Result<Unit> = apiResult {
        val owner = sessionOwnership.currentOwner() ?: return@apiResult
        val did = messengerDid() ?: return@apiResult
        // Snapshot taken before the long wait; an unregister during the wait changes the counter
        // and the locked check aborts.
        val observedRevocation = revocations.value
        val id = awaitSubscriptionId() ?: return@apiResult
        operations.withLock {
            if (!sessionOwnership.owns(owner) ||
                revocations.value != observedRevocation) {
                return@withLock
            }
            setOptedIn(true)
            // Set before the call, so if it fails or the process dies, a revocation sent meanwhile
            // keeps its pending record.
            pendingRevocations.markRegistrationUnconfirmed(did, id)
            api.register(id, did)
            pendingRevocations.clearUnconfirmedRegistration(did, id)
            // Rechecked because unregister bumps the counter outside the lock and can run during
            // the register call; its revocation must then survive.
            if (revocations.value == observedRevocation) {
                supersedePendingRevocation(did, id)
            }
        }
    }

    override suspend fun unregister(): Result<Unit> {
        setOptedIn(false)
        val did = messengerDid() ?: return Result.success(Unit)
        revocations.update { it + 1L }
        // Saved before sending so a failed send can be retried; a null id is resolved at send
        // time.
        pendingRevocations.save(PendingPushRevocation(
            did = did,
            subscriptionId = currentSubscriptionId(),
            operationId = Random.nextLong().toString(16),
        ))
        return operations.withLock { sendPendingRevocation() }
    }

    override suspend fun retryPendingRevocation() {
        operations.withLock { sendPendingRevocation() }
    }

    private suspend fun sendPendingRevocation(): Result<Unit> {
        val pending = pendingRevocations.pending() ?: return Result.success(Unit)
        // The stored id wins, then the current one; with neither there is nothing to revoke.
        val id = pending.subscriptionId ?: currentSubscriptionId() ?: return Result.success(Unit)
        return apiResult { api.unregister(id, pending.did) }.onSuccess {
            // While this DID and id are mid-registration, the record is kept for another send.
            if (!pendingRevocations.hasUnconfirmedRegistration(pending.did, id)) {
                pendingRevocations.clear(pending.operationId)
            }
        }
    }

    private fun supersedePendingRevocation(did: String, subscriptionId: String) {
        val pending = pendingRevocations.pending() ?: return
        // A record without an id matches any id, e.g. pending (A, null) is cleared by registering
        // A with id X.
        if (pending.did == did && (pending.subscriptionId ?: subscriptionId) == subscriptionId) {
            pendingRevocations.clear(pending.operationId)
        }
    }

    private fun messengerDid(): String? = tokenStorage.getMessengerDid()?.takeIf { it.isNotBlank() }

    private suspend fun awaitSubscriptionId(): String? {
        // Fifteen checks a second apart plus a final one: about 15 seconds at most.
        repeat(SUBSCRIPTION_WAIT_TRIES) {
            currentSubscriptionId()?.let { return it }
            delay(SUBSCRIPTION_WAIT_STEP_MS)
        }
        return currentSubscriptionId()
    }

    private companion object {
        // Bounded wait for the push subscription id, which may not be available yet.
        const val SUBSCRIPTION_WAIT_TRIES = 15
        const val SUBSCRIPTION_WAIT_STEP_MS = 1_000L
    }
}
