/*
 * Names the phases of a QR scan flow; the destination confirmation dialog appears only in
 * Confirming.
 */
package com.cylerix.zendaza.presentation.features.qrscanner

enum class ScanStatus {
    Scanning,
    Confirming,
    Loading,
    Closed,
}
