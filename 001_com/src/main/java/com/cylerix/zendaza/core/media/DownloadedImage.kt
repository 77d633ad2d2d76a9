/*
 * Pairs downloaded image bytes with their format, and overrides equality, hashing and printing so
 * the byte array is judged by its content rather than by reference.
 */
package com.cylerix.zendaza.core.media

/** Raw image bytes downloaded by [BoundedImageDownloader], paired with their [ImageFormat]. */
data class DownloadedImage(val bytes: ByteArray, val format: ImageFormat) {
    override fun equals(other: Any?): Boolean =
        this === other || other is DownloadedImage && format == other.format && bytes.contentEquals(other.bytes)

    /**
     * Stays consistent with equals, because arrays with equal contents give the same
     * contentHashCode.
     */
    override fun hashCode(): Int = 31 * bytes.contentHashCode() + format.hashCode()

    override fun toString(): String = "DownloadedImage(bytes=${bytes.contentToString()}, format=$format)"
}
