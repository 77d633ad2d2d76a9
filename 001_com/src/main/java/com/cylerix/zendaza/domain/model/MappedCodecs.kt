/*
 * Pairs a typed supported list with a list of raw strings.
 */
package com.cylerix.zendaza.domain.model

data class MappedCodecs<T>(
    val supported: List<T>,
    val raw: List<String>,
)
