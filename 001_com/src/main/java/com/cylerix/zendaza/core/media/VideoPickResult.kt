package com.cylerix.zendaza.core.media

import com.cylerix.zendaza.domain.model.DraftVideoSource

/**
 * The outcome of picking a video: a selected source, a cancellation, or a failure.
 */
sealed interface VideoPickResult {
    /**
     * Cancelled is kept apart from Failed, so a dismissed picker need not read as an error.
     */
    data class Selected(val source: DraftVideoSource) : VideoPickResult
    data object Cancelled : VideoPickResult
    data object Failed : VideoPickResult
}
