package com.cylerix.zendaza.core.media

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Always false here; QrScannerView on the JVM never calls onCode.
 */
actual val qrScannerSupported: Boolean = false

@Composable
actual fun QrScannerView(onCode: (String) -> Unit, modifier: Modifier) =
    CameraUnavailable(modifier, "QR scanning is not available on desktop")
