package com.cylerix.zendaza.presentation.features.qrscanner

import com.cylerix.zendaza.core.architecture.MviIntent

/**
 * Only CodeScanned carries data; two such intents are equal when their raw payloads match.
 */
@MviIntent
sealed interface QrScannerIntent {
    data object Start : QrScannerIntent
    /** A barcode was detected; [raw] is the unvalidated payload. */
    data class CodeScanned(val raw: String) : QrScannerIntent
    /** Confirm the login destination. */
    data object ConfirmDestination : QrScannerIntent
    /** Dismiss the login destination. */
    data object DismissDestination : QrScannerIntent
    data object Cancel : QrScannerIntent
}
