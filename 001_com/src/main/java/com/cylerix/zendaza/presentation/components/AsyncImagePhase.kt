package com.cylerix.zendaza.presentation.components

import coil3.compose.AsyncImagePainter

/** The load phase of an async image, as the UI needs it. */
enum class AsyncImagePhase { Loading, Success, Failed }

/** Coil's painter state as an [AsyncImagePhase]; an empty request still counts as loading. */
fun AsyncImagePainter.State.toPhase(): AsyncImagePhase = when (this) {
    is AsyncImagePainter.State.Success -> AsyncImagePhase.Success
    is AsyncImagePainter.State.Error -> AsyncImagePhase.Failed
    is AsyncImagePainter.State.Loading, AsyncImagePainter.State.Empty -> AsyncImagePhase.Loading
}
