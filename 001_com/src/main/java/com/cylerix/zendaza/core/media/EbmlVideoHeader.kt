/*
 * Verdict of EBML header sniffing: detected format, too few bytes to decide, or rejected.
 */
package com.cylerix.zendaza.core.media

internal sealed interface EbmlVideoHeader {
    data class Detected(val format: VideoFormat) : EbmlVideoHeader
    data object Incomplete : EbmlVideoHeader
    data object Rejected : EbmlVideoHeader
}
