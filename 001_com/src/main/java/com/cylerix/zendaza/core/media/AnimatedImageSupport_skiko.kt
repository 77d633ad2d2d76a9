package com.cylerix.zendaza.core.media

import coil3.ComponentRegistry

/**
 * Registers the Skia animated image decoder factory with Coil's registry.
 */
internal fun ComponentRegistry.Builder.addAnimatedImageSupport() {
    add(SkiaAnimatedImageDecoder.Factory())
}
