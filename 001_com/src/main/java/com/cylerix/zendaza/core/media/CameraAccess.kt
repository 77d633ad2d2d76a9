package com.cylerix.zendaza.core.media

/** Maps a camera authorization state to one UI decision. */
fun cameraAccessDecision(authorization: CameraAuthorization): CameraAccessDecision =
    when (authorization) {
        CameraAuthorization.Authorized -> CameraAccessDecision.PresentCamera
        // NotDetermined is the only state that prompts for access; every other state already has
        // an answer.
        CameraAuthorization.NotDetermined -> CameraAccessDecision.RequestPermission
        // Every state without granted or pending access leads to recovery.
        CameraAuthorization.Denied,
        CameraAuthorization.Restricted,
        CameraAuthorization.Unknown,
        -> CameraAccessDecision.ShowRecovery
    }
