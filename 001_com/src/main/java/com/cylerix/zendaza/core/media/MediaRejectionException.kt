package com.cylerix.zendaza.core.media

/**
 * A refused batch. It carries no message, only the [MediaRejection] reason.
 */
class MediaRejectionException(val reason: MediaRejection) : Exception()
