package com.cylerix.zendaza.core.telemetry

import java.io.File
import java.time.Instant

const val LOG_DIRECTORY = "logs"

// Active and rotated log file names, and the size at which the active file rotates.
private const val LOG_FILE = "zendaza.log"
private const val ROTATED_LOG_FILE = "zendaza.log.1"
/**
 * 1_048_576 is 1024 × 1024, so the active file rotates at 1 MiB.
 */
private const val DEFAULT_MAX_FILE_BYTES = 1_048_576L

/**
 * A [CrashReporter] that appends every report to a log file in [directory], moving the active file
 * aside to [ROTATED_LOG_FILE] once it reaches [maxFileBytes]. Nothing is uploaded.
 */
class FileCrashReporter(
    private val directory: File,
    private val maxFileBytes: Long = DEFAULT_MAX_FILE_BYTES,
) : CrashReporter {
    @Volatile private var enabled = true
    @Volatile private var userIdentifier: String? = null

    override fun recordNonFatal(error: Throwable, context: String) = write("non-fatal [$context]", error)

    override fun log(breadcrumb: String) = write("breadcrumb $breadcrumb", null)

    override fun setUserIdentifier(identifier: String?) {
        userIdentifier = identifier
    }

    override fun setCollectionEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /** Records an exception that no code caught, on the thread named [threadName]. */
    fun recordUncaught(threadName: String, error: Throwable) = write("uncaught on $threadName", error)

    // A failure to write the log never throws into the code that reported.
    @Synchronized
    private fun write(headline: String, error: Throwable?) {
        if (!enabled) return
        runCatching {
            directory.mkdirs()
            val active = File(directory, LOG_FILE)
            if (active.length() >= maxFileBytes) {
                val rotated = File(directory, ROTATED_LOG_FILE)
                rotated.delete()
                active.renameTo(rotated)
            }
            active.appendText(buildString {
                append(Instant.now()).append(' ').append(headline)
                userIdentifier?.let { append(" user=").append(it) }
                appendLine()
                error?.let { append(it.stackTraceToString()) }
            })
        }
    }
}
