package com.cylerix.zendaza.core.media

/**
 * The image format together with its pixel width and height.
 */
internal data class ImageHeader(val format: ImageFormat, val width: Int, val height: Int)
