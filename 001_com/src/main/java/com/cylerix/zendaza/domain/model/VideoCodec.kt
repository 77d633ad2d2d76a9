/*
 * Four video codec names; valueOf lookups must match these names exactly.
 */
package com.cylerix.zendaza.domain.model

enum class VideoCodec { H264, VP8, VP9, H263; }
