package com.cylerix.zendaza.core.media

/** The authorization states `cameraAccessDecision` maps. */
enum class CameraAuthorization { Authorized, NotDetermined, Denied, Restricted, Unknown }
