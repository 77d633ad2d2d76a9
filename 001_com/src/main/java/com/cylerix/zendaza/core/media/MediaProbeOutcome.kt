package com.cylerix.zendaza.core.media

/**
 * What a head read concluded about a file.
 */
sealed interface MediaProbeOutcome {
    /** The head was read, whatever it concluded about the file. */
    data class Read(val probe: MediaProbe) : MediaProbeOutcome

    /** The file could not be read; a later attempt may succeed. */
    data object RetryableFailure : MediaProbeOutcome

    /** The file was refused and must not be used as media. */
    data object Refused : MediaProbeOutcome
}
