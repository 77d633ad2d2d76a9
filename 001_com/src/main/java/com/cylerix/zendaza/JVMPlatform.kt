/*
 * Desktop JVM implementation of Platform, which reports the running Java version as its name and a
 * fixed set of capabilities.
 */
package com.cylerix.zendaza

import com.cylerix.zendaza.domain.model.AudioCodec
import com.cylerix.zendaza.domain.model.CapabilityStatus
import com.cylerix.zendaza.domain.model.ProductCapabilities
import com.cylerix.zendaza.domain.model.VideoCodec

class JVMPlatform : Platform {
    /**
     * Built once, when the instance is constructed.
     */
    override val name: String = "Java ${System.getProperty("java.version")}"

    /**
     * Audio and video codec selection are marked available here, while call forwarding is marked
     * as needing the backend.
     */
    override val capabilities = ProductCapabilities(
        audioCodecSelection = CapabilityStatus.Available,
        videoCodecSelection = CapabilityStatus.Available,
        callForwarding = CapabilityStatus.RequiresBackend,
        supportedAudioCodecs = listOf(
            AudioCodec.OPUS, AudioCodec.PCMA, AudioCodec.PCMU, AudioCodec.G722, AudioCodec.G729
        ),
        supportedVideoCodecs = listOf(VideoCodec.H264, VideoCodec.VP8, VideoCodec.H263)
    )
}
