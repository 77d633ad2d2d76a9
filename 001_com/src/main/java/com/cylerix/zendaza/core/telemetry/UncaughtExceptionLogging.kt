package com.cylerix.zendaza.core.telemetry

// Chains this logger in front of whatever default uncaught-exception handler is already
// installed, so a crash is recorded to the debug log and then handed on to the previous
// handler, or printed if there was none.
fun FileCrashReporter.installAsDefaultUncaughtExceptionHandler() {
    // Read before installing; reading it afterwards would return this handler and make it call
    // itself.
    val previous = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { thread, error ->
        recordUncaught(thread.name, error)
        if (previous != null) {
            previous.uncaughtException(thread, error)
        } else {
            error.printStackTrace()
        }
    }
}
