/*
 * Supported image formats, each paired with its MIME type string.
 */
package com.cylerix.zendaza.core.media

enum class ImageFormat(val mimeType: String) {
    Png("image/png"),
    Jpeg("image/jpeg"),
    Gif("image/gif"),
    WebP("image/webp"),
}
