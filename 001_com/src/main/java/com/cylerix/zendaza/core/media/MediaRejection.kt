package com.cylerix.zendaza.core.media

/**
 * Why an outgoing image batch was refused. The enum carries no user content.
 */
enum class MediaRejection {
    /** Too many images in one batch. */
    TooManyImages,

    /** A source image is too large. */
    SourceTooLarge,

    /** A source image's dimensions are too large. */
    DimensionsTooLarge,

    /** The image format is not supported. */
    UnsupportedFormat,

    /** The processed image is still too large. */
    ResultTooLarge,

    /** The batch as a whole is too large. */
    BatchTooLarge,

    /** Processing the image failed. */
    ProcessingFailed,

    /** Camera permission was denied. */
    CameraPermissionDenied,
}
