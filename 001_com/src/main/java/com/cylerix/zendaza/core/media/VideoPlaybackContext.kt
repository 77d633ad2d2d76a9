/*
 * Pairs a session owner with a call generation, compared by value as a data class.
 */
package com.cylerix.zendaza.core.media

import com.cylerix.zendaza.core.session.SessionOwner

data class VideoPlaybackContext(
    val owner: SessionOwner,
    val callGeneration: Long,
)
