package com.cylerix.zendaza.presentation.model

// A dial pad key: the character it dials and an optional long-press alternate.
data class DialKey(
    val digit: String,
    val longPress: String? = null,
)
