/*
 * Immutable snapshot of consultation monitoring, holding dialog observers keyed by target, at most
 * one attempt, and a generation token. Each update returns a new copy instead of mutating the
 * existing one.
 */
package com.cylerix.zendaza.core.sip.consultation

import com.cylerix.zendaza.domain.model.SipExtension

internal data class ConsultationMonitorState(
    val generation: Any = Any(),
    val owner: SipExtension? = null,
    val observers: Map<String, DialogObservation> = emptyMap(),
    val attempt: ConsultationAttempt? = null,
    val retiredWireIds: Set<String> = emptySet(),
) {
    /**
     * Matches by reference identity, so an equal but distinct token finds nothing.
     */
    fun observer(token: Any): DialogObservation? = observers.values.firstOrNull { it.token === token }

    fun put(observer: DialogObservation): ConsultationMonitorState =
        copy(observers = observers + (observer.target to observer))

    fun receive(
        token: Any,
        notification: DialogNotification?,
    ): ConsultationMonitorState {
        val target = observer(token) ?: return this
        val observer = target.receive(notification)
        // Only the attempt bound to this observer is advanced. Any other attempt is kept
        // unchanged.
        val attempt = attempt?.takeIf { it.observer === token }
        return put(observer).copy(
            attempt = attempt?.copy(
                sequence = if (observer.valid) {
                    attempt.sequence.receive(notification)
                } else {
                    attempt.sequence.invalidate()
                },
            ) ?: this.attempt,
        )
    }
}
