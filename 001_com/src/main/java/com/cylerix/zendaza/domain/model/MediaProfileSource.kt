/*
 * Records whether a media profile came from supplied codec lists or from the compatibility
 * fallback.
 */
package com.cylerix.zendaza.domain.model

enum class MediaProfileSource {
    AdminConfigured,
    CompatibilityFallback,
}
