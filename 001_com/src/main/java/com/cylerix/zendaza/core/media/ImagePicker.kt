package com.cylerix.zendaza.core.media

/**
 * Platform image picking entry points.
 */
interface ImagePicker {
    /**
     * These calls return nothing. Results must arrive some other way.
     */
    fun pickFromGallery()

    fun pickMultipleFromGallery()

    fun capturePhoto()
}
