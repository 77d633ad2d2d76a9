/*
 * A target for codec lists: audio and video can be cleared, then DTMF and codecs added one by one,
 * each add returning a Boolean.
 */
package com.cylerix.zendaza.core.sip

import com.cylerix.zendaza.domain.model.AudioCodec
import com.cylerix.zendaza.domain.model.VideoCodec

internal interface CodecSink {
    fun clearAudio()

    fun clearVideo()

    fun addDtmf(): Boolean

    fun addAudio(codec: AudioCodec): Boolean

    fun addVideo(codec: VideoCodec): Boolean
}
