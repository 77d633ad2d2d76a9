/*
 * Phases a consultation sequence can report. A failure is built only in Failed.
 */
package com.cylerix.zendaza.core.sip.consultation

enum class ConsultationPhase {
    Baseline,
    Idle,
    Dialing,
    Early,
    Failed,
    Unknown,
}
