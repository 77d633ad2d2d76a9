package com.cylerix.zendaza.core.media

import okio.FileSystem
import okio.Path
import okio.buffer

/** Decodes a format from leading file bytes. Returns null when no known video container matches. */
fun ByteArray.readVideoFormat(): VideoFormat? =
    readIsoVideoFormat() ?: readEbmlVideoFormat()

/**
 * ISO Base Media File Format (MP4 / MOV / 3GP / 3G2): bytes 4..8 hold the box type (`ftyp`), and
 * bytes 8..12 hold the major brand.
 */
fun ByteArray.readIsoVideoFormat(): VideoFormat? {
    // Size field, box type and brand need twelve bytes; anything shorter cannot be ISO media.
    if (size < 12) return null
    if (decodeToString(4, 8) != "ftyp") return null
    // Brands are exactly four characters, so "qt  " and "M4V " keep their trailing spaces.
    return when (decodeToString(8, 12)) {
        "qt  " -> VideoFormat.QuickTime
        "3gp4", "3gp5", "3gp6", "3gp7", "3gp8", "3gp9" -> VideoFormat.ThreeGpp
        "3g2a", "3g2b", "3g2c" -> VideoFormat.ThreeGpp2
        "iso2", "iso3", "iso4", "iso5", "iso6", "iso7", "iso8", "iso9",
        "isom", "avc1", "mp41", "mp42", "M4V ",
        -> VideoFormat.Mp4
        else -> null
    }
}

/** Reads at most the first 4096 bytes of [path] and decodes the video format from them. */
fun FileSystem.readVideoFormatOf(path: Path): VideoFormat? =
    source(path).buffer().use { source ->
        source.request(4096L)
        // request stops short at end of file, so read only what was buffered, at most 4096 bytes.
        source.readByteArray(minOf(source.buffer.size, 4096L)).readVideoFormat()
    }
