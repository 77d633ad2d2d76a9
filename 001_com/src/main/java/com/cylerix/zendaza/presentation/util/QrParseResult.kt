package com.cylerix.zendaza.presentation.util

/** Outcome of parsing a QR payload: the endpoint and code, or the reason it was rejected. */
sealed interface QrParseResult {
    /**
     * port is null when the payload names no port.
     */
    data class Valid(
        val sipDomain: String,
        val port: Int?,
        val qrCode: String,
    ) : QrParseResult

    data class Invalid(val error: QrParseError) : QrParseResult
}
