package com.cylerix.zendaza.core.telemetry

const val LOG_DIRECTORY = "logs"

// Active and rotated log file names, and the size at which the active file rotates.
private const val LOG_FILE = "zendaza.log"
private const val ROTATED_LOG_FILE = "zendaza.log.1"
/**
 * 1_048_576 is 1024 × 1024, so the active file rotates at 1 MiB.
 */
private const val DEFAULT_MAX_FILE_BYTES = 1_048_576L
