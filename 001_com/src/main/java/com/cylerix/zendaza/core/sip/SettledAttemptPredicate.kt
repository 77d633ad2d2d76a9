/*
 * Decides when a registration attempt has settled: the generation has moved off this attempt, the
 * engine reports Registered, or it reports any failure.
 */
package com.cylerix.zendaza.core.sip

import com.cylerix.zendaza.domain.model.SipRegistrationState

internal class SettledAttemptPredicate(
    private val attempt: Long,
) : suspend (Pair<SipRegistrationState, Long>) -> Boolean {
    override suspend fun invoke(pair: Pair<SipRegistrationState, Long>): Boolean {
        val (state, currentGeneration) = pair
        return currentGeneration != attempt ||
            state == SipRegistrationState.Registered ||
            state.isFailure
    }
}
