package com.cylerix.zendaza.core.media

/**
 * Why an incoming message image was refused. A value of this type carries no URL,
 * filename, bytes, or library detail.
 */
sealed interface MediaRefusal {
    /**
     * Whether the refusal is transient, so a retry could succeed. Everything else
     * would refuse the same way again.
     */
    val retryable: Boolean get() = false

    /** The URL's host resolves to a blocked address. */
    data object BlockedAddress : MediaRefusal

    /** The server answered with a redirect and the redirect limit is already reached. */
    data object RedirectLimit : MediaRefusal

    /** An HTTP failure status. */
    data class HttpStatus(val code: Int) : MediaRefusal {
        /**
         * Timeout, too-early, rate limit, and server-error statuses are transient. The
         * remainder is a stable refusal of this URL and is not retried.
         */
        override val retryable: Boolean
            get() = code == 408 || code == 425 || code == 429 || code in 500..599
    }

    /** The response's media type is not a supported image type. */
    data object UnsupportedContentType : MediaRefusal

    /** The image is too large. */
    data object TooLarge : MediaRefusal

    /** The received bytes are not a complete picture. */
    data object NotAPicture : MediaRefusal

    /** The image bytes failed decoding. */
    data object Decoder : MediaRefusal

    /** The transfer failed at the network layer. */
    data object Network : MediaRefusal {
        /**
         * A network-layer failure says nothing about the URL or the image itself, so a later
         * attempt may succeed. Among the objects here, this is the one marked transient; every
         * other object keeps the default false and would fail the same way again.
         */
        override val retryable: Boolean get() = true
    }
}
