package com.cylerix.zendaza

import com.cylerix.zendaza.domain.model.AudioCodec
import com.cylerix.zendaza.domain.model.CapabilityStatus
import com.cylerix.zendaza.domain.model.ProductCapabilities
import com.cylerix.zendaza.domain.model.VideoCodec

class JVMPlatform : Platform {
    /**
     * System.getProperty returns null when the property is unset, which the template renders as
     * "Java null".
     */
    override val name: String = "Java ${System.getProperty("java.version")}"

    override val capabilities = ProductCapabilities(
        registration = CapabilityStatus.Available,
        callControl = CapabilityStatus.Available,
        videoCalling = CapabilityStatus.RequiresBackend,
        codecSupport = listOf(
            AudioCodec.OPUS, AudioCodec.PCMA, AudioCodec.PCMU, AudioCodec.G722, AudioCodec.G729
        ),
        videoCodecSupport = listOf(VideoCodec.H264, VideoCodec.VP8, VideoCodec.H263)
    )
}
