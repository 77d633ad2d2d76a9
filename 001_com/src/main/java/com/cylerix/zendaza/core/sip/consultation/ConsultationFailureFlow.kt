/*
 * Adapts a getter and a change stream into a read-only StateFlow of the consultation failure. The
 * value is read live from current, while collectors get their emissions from changes.
 */
package com.cylerix.zendaza.core.sip.consultation

import com.cylerix.zendaza.domain.model.ConsultationFailure

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal class ConsultationFailureFlow(
    private val current: () -> ConsultationFailure?,
    private val changes: Flow<ConsultationFailure?>,
) : StateFlow<ConsultationFailure?> {
    override val value: ConsultationFailure? get() = current()
    override val replayCache: List<ConsultationFailure?> get() = listOf(value)

    // A StateFlow collection must never complete normally.
    override suspend fun collect(collector: FlowCollector<ConsultationFailure?>): Nothing {
        changes.collect(collector)
        // Reached only if changes finishes; throwing here satisfies the Nothing return type.
        error("Consultation observation completed unexpectedly")
    }
}
