/*
 * Defines the QR scanner's two events: login succeeded and navigate back.
 */
package com.cylerix.zendaza.presentation.features.qrscanner

import com.cylerix.zendaza.core.architecture.MviEvent

@MviEvent
sealed interface QrScannerEvent {
    data object LoggedIn : QrScannerEvent
    data object NavigateBack : QrScannerEvent
}
