@file:JvmName("BoundedMediaProberKt")

package com.cylerix.zendaza.core.media

/** `Content-Range: bytes 0-63/13482` → `13482`; a server's `*` is "unknown", not an error. */
internal fun String.totalFromContentRange(): Long? =
    substringAfterLast('/').trim().toLongOrNull()
