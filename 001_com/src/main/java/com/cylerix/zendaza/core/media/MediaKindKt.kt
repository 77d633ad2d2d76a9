/*
 * Sorts a byte head into image, video or unknown; the first matching test decides, so image
 * signatures take priority over the two video readers, and input matching none falls to Unknown.
 */
@file:JvmName("MediaKindKt")

package com.cylerix.zendaza.core.media

/**
 * Classifies media by its leading signature bytes: known image signatures,
 * then ISO base media and EBML video headers.
 */
fun ByteArray.readMediaKind(): MediaKind =
    when {
        hasImageSignature(this) -> MediaKind.Image
        readIsoVideoFormat() != null -> MediaKind.Video
        // Any EBML outcome except Rejected is taken as video.
        readEbmlVideoHeader() != EbmlVideoHeader.Rejected -> MediaKind.Video
        else -> MediaKind.Unknown
    }

private fun hasImageSignature(bytes: ByteArray): Boolean =
    bytes.startsWith(PNG_SIGNATURE) ||
        bytes.startsWith(JPEG_SIGNATURE) ||
        bytes.startsWith(GIF_SIGNATURE) ||
        hasWebPSignature(bytes)

/**
 * Needs twelve bytes: RIFF in 0..3 and WEBP in 8..11; shorter input returns false before indexing.
 */
private fun hasWebPSignature(bytes: ByteArray): Boolean =
    bytes.size >= 12 &&
        bytes.startsWith(RIFF_SIGNATURE) &&
        // Bytes 4..7 are the container size, written by the encoder.
        bytes[8] == 'W'.code.toByte() &&
        bytes[9] == 'E'.code.toByte() &&
        bytes[10] == 'B'.code.toByte() &&
        bytes[11] == 'P'.code.toByte()

/**
 * A head shorter than the signature returns false instead of throwing.
 */
private fun ByteArray.startsWith(signature: ByteArray): Boolean =
    size >= signature.size && signature.indices.all { this[it] == signature[it] }

private val PNG_SIGNATURE = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A)
/**
 * JPEG is matched on three bytes only.
 */
private val JPEG_SIGNATURE = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte())
private val GIF_SIGNATURE = byteArrayOf('G'.code.toByte(), 'I'.code.toByte(), 'F'.code.toByte(), '8'.code.toByte())
private val RIFF_SIGNATURE = byteArrayOf('R'.code.toByte(), 'I'.code.toByte(), 'F'.code.toByte(), 'F'.code.toByte())
