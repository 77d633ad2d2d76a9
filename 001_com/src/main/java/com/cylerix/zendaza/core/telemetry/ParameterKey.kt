package com.cylerix.zendaza.core.telemetry

// Keys for analytics event parameters, shared so call sites use one vocabulary.
internal object ParameterKey {
    /**
     * Changing a value renames that parameter in every event that uses it.
     */
    const val METHOD = "method"
    const val REASON = "reason"
    const val STATE = "state"
    const val DIRECTION = "direction"
    const val IS_VIDEO = "is_video"
    const val DURATION_BUCKET = "duration_bucket"
    const val FAILURE = "failure"
}
