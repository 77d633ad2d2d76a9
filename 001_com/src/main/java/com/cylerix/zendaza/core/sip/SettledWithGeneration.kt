/*
 * Pairs an engine registration state with the current generation counter so both can be combined
 * and tested as one value.
 */
package com.cylerix.zendaza.core.sip

import com.cylerix.zendaza.domain.model.SipRegistrationState

internal class SettledWithGeneration : suspend (
    SipRegistrationState,
    Long,
) -> Pair<SipRegistrationState, Long> {
    override suspend fun invoke(
        state: SipRegistrationState,
        currentGeneration: Long,
    ): Pair<SipRegistrationState, Long> {
        return state to currentGeneration
    }
}
