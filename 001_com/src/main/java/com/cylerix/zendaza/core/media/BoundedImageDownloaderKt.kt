package com.cylerix.zendaza.core.media

import io.ktor.http.ContentType
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readAvailable
import okio.Buffer

/** Reads the channel up to 10 MiB, returning null as soon as it would exceed the cap. */
internal suspend fun ByteReadChannel.readBounded(): ByteArray? {
  val buffer = ByteArray(32 * 1024)
  val sink = Buffer()
  while (true) {
    val read = readAvailable(buffer, 0, buffer.size)
    // A closed, empty channel stops here and yields an empty array.
    if (read <= 0) break
    // Checked before writing, so the buffer never holds more than 10,485,760 bytes.
    if (sink.size + read > 10L * 1024 * 1024) return null
    sink.write(buffer, 0, read)
  }
  return sink.readByteArray()
}

/** True for the declared content type only when it maps to a supported image format. */
internal fun ContentType?.isSupportedImage(): Boolean {
  // Parameters and case are dropped, so "image/PNG; charset=x" compares as "image/png".
  val declared = this?.withoutParameters()?.toString()?.lowercase() ?: return false
  return ImageFormat.entries.any { it.mimeType == declared }
}
