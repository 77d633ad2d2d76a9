package com.cylerix.zendaza.presentation.features.settings

/** A pure, displayable codec setting. */
data class CodecSetting<T>(
    val codec: T,
    val enabled: Boolean,
    val lockReason: CodecLockReason? = null,
)
