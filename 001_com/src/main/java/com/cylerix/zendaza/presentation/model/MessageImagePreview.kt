/*
 * Images in a preview, plus the position of the selected one.
 */
package com.cylerix.zendaza.presentation.model

data class MessageImagePreview(
    val images: List<String>,
    val index: Int,
)
