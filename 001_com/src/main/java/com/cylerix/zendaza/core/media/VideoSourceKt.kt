/*
 * Maps each VideoDownload outcome to the matching VideoResolution, turning a ready download's path
 * into a local-file play source.
 */
@file:JvmName("VideoSourceKt")

package com.cylerix.zendaza.core.media

internal fun VideoDownload.toResolution(): VideoResolution = when (this) {
    is VideoDownload.Ready -> VideoResolution.Play(VideoSource.LocalFile(path.toString()))
    VideoDownload.TooLarge -> VideoResolution.TooLarge
    VideoDownload.Unsupported -> VideoResolution.Unsupported
    VideoDownload.Failed -> VideoResolution.Failed
}
