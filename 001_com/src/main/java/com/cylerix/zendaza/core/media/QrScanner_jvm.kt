package com.cylerix.zendaza.core.media

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

/**
 * Always false here; QrScannerView on the JVM never calls onCode.
 */
val qrScannerSupported: Boolean = false

@Composable
fun QrScannerView(onCode: (String) -> Unit, modifier: Modifier) =
    CameraUnavailable(modifier, "QR scanning is not available on desktop")

/** Stands where a camera preview would be, with [message] saying why there is none. */
@Composable
fun CameraUnavailable(modifier: Modifier, message: String) =
    Box(modifier, contentAlignment = Alignment.Center) { Text(message, textAlign = TextAlign.Center) }
