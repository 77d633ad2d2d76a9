/*
 * Platform contract exposing a display name and product capabilities, plus a speaker-toggle flag
 * derived from those capabilities.
 */
package com.cylerix.zendaza

import com.cylerix.zendaza.domain.model.ProductCapabilities
import com.cylerix.zendaza.domain.model.isAvailable

interface Platform {
    val name: String
    val capabilities: ProductCapabilities
}

/** Доступен ли speaker-переключатель на текущей платформе. */
val Platform.supportsSpeakerToggle: Boolean
    get() = capabilities.speakerToggle.isAvailable
