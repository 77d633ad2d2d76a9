package com.cylerix.zendaza.presentation.features.qrscanner

import com.cylerix.zendaza.core.architecture.MviState
import org.jetbrains.compose.resources.StringResource

/** State of the scanner screen. */
@MviState
data class QrScannerState(
    val status: ScanStatus = ScanStatus.Scanning,
    /** A scanned destination awaiting user confirmation, or null. */
    val destination: String? = null,
    /** Error message to show, or null. */
    val message: StringResource? = null,
)
