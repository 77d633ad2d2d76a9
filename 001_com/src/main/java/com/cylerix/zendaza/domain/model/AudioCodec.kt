package com.cylerix.zendaza.domain.model

/**
 * Constants run from wideband codecs to narrowband ones.
 */
enum class AudioCodec {
    /** Wideband Opus. */
    OPUS,

    /** G.722 wideband. */
    G722,

    /** G.711 µ-law — narrowband. */
    PCMU,

    /** G.711 A-law — narrowband. */
    PCMA,

    /** G.729 — ~8 kbps narrowband. */
    G729
}
