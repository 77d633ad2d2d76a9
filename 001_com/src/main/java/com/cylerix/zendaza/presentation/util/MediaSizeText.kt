package com.cylerix.zendaza.presentation.util

private const val UNIT = 1024L

/**
 * A byte count as a short human size — `512 B`, `1 KB`, `100 KB`, `2.3 MB`.
 * The fraction is assembled by hand.
 */
fun mediaSizeText(bytes: Long): String {
  // Negative counts are shown as `0 B`.
  val value = bytes.coerceAtLeast(0)
  return when {
    value < UNIT -> "$value B"
    // Whole kilobytes, truncated: 1536 bytes shows as `1 KB`.
    value < UNIT * UNIT -> "${value / UNIT} KB"
    value < UNIT * UNIT * UNIT -> oneDecimal(value, UNIT * UNIT) + " MB"
    else -> oneDecimal(value, UNIT * UNIT * UNIT) + " GB"
  }
}

/** One decimal place, dropping a trailing `.0` (`1`, `2.3`). */
private fun oneDecimal(bytes: Long, unit: Long): String {
  // Work in tenths with rounding to nearest.
  val tenths = (bytes * 10 + unit / 2) / unit
  // Example: 2,411,725 bytes gives 23 tenths, so `2.3`; just under a unit boundary it can round up
  // to `1024 MB`.
  val whole = tenths / 10
  val part = tenths % 10
  return if (part == 0L) "$whole" else "$whole.$part"
}
