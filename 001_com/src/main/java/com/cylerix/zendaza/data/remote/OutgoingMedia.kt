package com.cylerix.zendaza.data.remote

import okio.Source

/** Outgoing media: its MIME type, its byte [length], and [open], which opens its content
 *  as a [Source]. */
internal class OutgoingMedia(
    val mimeType: String,
    val length: Long,
    val open: () -> Source,
)
