package com.cylerix.zendaza.core.media

import coil3.ImageLoader
import coil3.decode.DecodeResult
import coil3.decode.Decoder
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.skia.Codec
import org.jetbrains.skia.Data

/**
 * Coil [Decoder] backed by Skia's codec. It decodes on [Dispatchers.Default] and produces a
 * [SkiaAnimatedImage] for multi-frame images.
 */
internal class SkiaAnimatedImageDecoder(private val bytes: ByteArray) : Decoder {
    /**
     * Bytes Skia cannot parse end in null rather than an exception; single-frame images also yield
     * null.
     */
    override suspend fun decode(): DecodeResult? = withContext(Dispatchers.Default) {
        val codec = runCatching { Codec.makeFromData(Data.makeFromBytes(bytes)) }
            .getOrNull() ?: return@withContext null
        val image = SkiaAnimatedImage(codec)
        // Static images have one frame; this decoder only handles images that need frame-by-frame animation.
        if (image.frameCount <= 1) null else DecodeResult(image = image, isSampled = false)
    }

    class Factory : Decoder.Factory {
        override fun create(result: SourceFetchResult, options: Options, imageLoader: ImageLoader): Decoder? {
            // peek() reads without consuming the source, so another decoder can still read the
            // same bytes when this factory returns null.
            val bytes = runCatching { result.source.source().peek().readByteArray() }.getOrNull() ?: return null
            // Only GIF headers are claimed; any other format returns null and is left to other
            // factories.
            return if (bytes.readImageHeader()?.format == ImageFormat.Gif) {
                SkiaAnimatedImageDecoder(bytes)
            } else {
                null
            }
        }
    }
}
