/*
 * Maps each media rejection to the string resource the user is shown, as an expression `when` with
 * no `else`, so adding a rejection case without a branch here fails to compile.
 */
package com.cylerix.zendaza.presentation.util

import com.cylerix.zendaza.core.media.MediaRejection
import org.jetbrains.compose.resources.StringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.attachment_error_batch_too_large
import zendaza.shared.generated.resources.attachment_error_camera_permission
import zendaza.shared.generated.resources.attachment_error_failed
import zendaza.shared.generated.resources.attachment_error_too_large
import zendaza.shared.generated.resources.attachment_error_too_many
import zendaza.shared.generated.resources.attachment_error_unsupported

/** The message for a [MediaRejection] the user must learn about. */
fun MediaRejection.message(): StringResource = when (this) {
    MediaRejection.TooManyImages -> Res.string.attachment_error_too_many
    // The source, dimension and result size limits all share one message, so the user is not told
    // which of the three was exceeded.
    MediaRejection.SourceTooLarge,
    MediaRejection.DimensionsTooLarge,
    MediaRejection.ResultTooLarge,
    -> Res.string.attachment_error_too_large
    MediaRejection.UnsupportedFormat,
    -> Res.string.attachment_error_unsupported
    // A batch over its limit gets its own text, separate from the single-item size message above.
    MediaRejection.BatchTooLarge,
    -> Res.string.attachment_error_batch_too_large
    MediaRejection.ProcessingFailed,
    -> Res.string.attachment_error_failed
    MediaRejection.CameraPermissionDenied,
    -> Res.string.attachment_error_camera_permission
  }
