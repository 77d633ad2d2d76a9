package com.cylerix.zendaza.core.media

/** A byte range over a resource of a known total length. */
data class ContentRange(
    val start: Long,
    val end: Long,
    val total: Long,
)
