/*
 * Reasons a video is unavailable; only Failed is flagged as retryable.
 */
package com.cylerix.zendaza.presentation.model

enum class VideoUnavailableReason(val retryable: Boolean) {
    Failed(true),
    TooLarge(false),
    Unsupported(false),
}
