package com.cylerix.zendaza.core.media

/** What to do when the camera is requested. */
enum class CameraAccessDecision {
    PresentCamera,
    RequestPermission,
    ShowRecovery;
}
