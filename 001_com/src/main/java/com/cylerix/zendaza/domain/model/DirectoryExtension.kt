/*
 * Holds an extension string and a display name as one immutable value.
 */
package com.cylerix.zendaza.domain.model

data class DirectoryExtension(
    val extension: String,
    val name: String,
)
