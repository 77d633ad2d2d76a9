/*
 * Three-way result of classifying media bytes; Unknown covers unmatched input.
 */
package com.cylerix.zendaza.core.media

enum class MediaKind { Image, Video, Unknown }
