package com.cylerix.zendaza.core.session

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * [SessionOwnership] implementation. A mutex serializes [begin] and [invalidate];
 * each adopted owner gets its own [SupervisorJob]-rooted work scope, and the
 * previous owner's work is cancelled and joined before a new owner is adopted.
 * Generations come from an atomic counter and are never reused within one
 * instance.
 */
internal class DefaultSessionOwnership(
    private val workContext: CoroutineContext = Dispatchers.Default,
) : SessionOwnership {
    /**
     * Guards begin and invalidate; restore takes it only when free; launchOwned never takes it.
     */
    private val mutex = Mutex()

    /** An owner paired with the work scope its tenant work runs in. */
    private class OwnedSession(
        val owner: SessionOwner,
        val work: CompletableJob,
        val scope: CoroutineScope,
    )

    /**
     * Cleared before old work is joined, so launchOwned returns null during teardown.
     */
    private val session = MutableStateFlow<OwnedSession?>(null)

    /**
     * Published apart from session; owns() turns false as soon as this is cleared.
     */
    private val _current = MutableStateFlow<SessionOwner?>(null)
    override val current: StateFlow<SessionOwner?> = _current.asStateFlow()

    /** Atomic so concurrent callers can never allocate a duplicate generation. */
    private val lastGeneration = MutableStateFlow(0L)

    override fun currentOwner(): SessionOwner? = _current.value

    override fun owns(owner: SessionOwner?): Boolean = owner != null && owner == _current.value

    override suspend fun begin(accountKey: String): SessionOwner = mutex.withLock {
        // Clear first (cancel + join previous tenant work), then adopt the new owner.
        _current.value = null
        // Suspends under the mutex until every child of the previous scope has finished.
        cancelAndJoinOwnedWork()
        adopt(nextOwner(accountKey))
    }

    override fun restore(accountKey: String): SessionOwner? {
        // Fast path: an already-active owner is returned as is.
        _current.value?.let { return it }
        // A begin or invalidate in progress wins: report whichever owner is current now.
        if (!mutex.tryLock()) return _current.value
        try {
            // The generation is consumed even if the CAS below fails, so generations can skip, e.g. 1
            // then 3.
            val adopted = nextOwner(accountKey)
            if (_current.compareAndSet(null, adopted)) {
                // Also publish the work scope so [launchOwned] has a scope to launch into.
                session.value = newOwnedSession(adopted)
                return adopted
            }
            // Lost the race to a concurrent change: report whichever owner is current now.
            return _current.value
        } finally {
            mutex.unlock()
        }
    }

    /**
     * First owner gets generation 1; zero is never handed out.
     */
    private fun nextOwner(accountKey: String): SessionOwner =
        SessionOwner(accountKey = accountKey, generation = lastGeneration.updateAndGet { it + 1 })

    override suspend fun invalidate() = mutex.withLock {
        _current.value = null
        cancelAndJoinOwnedWork()
    }

    // No mutex: launches only into the current session's scope, and only when
    // its owner matches [owner]; otherwise returns null.
    override fun launchOwned(owner: SessionOwner, block: suspend CoroutineScope.() -> Unit): Job? {
        val snapshot = session.value ?: return null
        // Data-class equality: accountKey and generation must both match.
        return if (snapshot.owner == owner) snapshot.scope.launch(block = block) else null
    }

    /**
     * Swap in a fresh owned session and publish the owner. Called under [mutex]
     * after the previous owner's work has been cancelled and joined.
     */
    private fun adopt(owner: SessionOwner): SessionOwner {
        session.value = newOwnedSession(owner)
        _current.value = owner
        return owner
    }

    private fun newOwnedSession(owner: SessionOwner): OwnedSession {
        // SupervisorJob, so one failing tenant coroutine does not cancel its siblings.
        val work = SupervisorJob()
        // No parent job: this scope is cancelled only through work.
        return OwnedSession(owner, work, CoroutineScope(work + workContext))
    }

    /**
     * Cancel the current session's tenant work and wait until it has actually
     * stopped, so a successor adopted right after cannot overlap it.
     */
    private suspend fun cancelAndJoinOwnedWork() {
        // Atomically take and clear the session so a concurrent launchOwned sees null.
        val previous = session.getAndUpdate { null } ?: return
        previous.work.cancel()
        previous.work.join()
    }
}
