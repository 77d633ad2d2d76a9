package com.cylerix.zendaza.core.telemetry

/** Reports crashes, non-fatal errors and breadcrumbs. */
interface CrashReporter {

    /** Report a handled, non-fatal exception together with a short [context]. */
    fun recordNonFatal(error: Throwable, context: String)

    /** A short breadcrumb attached to later reports. */
    fun log(breadcrumb: String)

    /** Correlate future reports with an identifier, or clear it with null. */
    fun setUserIdentifier(identifier: String?)

    /** Enable or disable crash collection. */
    fun setCollectionEnabled(enabled: Boolean)
}
