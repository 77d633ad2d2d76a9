package com.cylerix.zendaza.core.telemetry

// A CrashReporter that records nothing and uploads nothing.
object NoOpCrashReporter : CrashReporter {
    override fun recordNonFatal(error: Throwable, context: String) = Unit

    override fun log(breadcrumb: String) = Unit

    /**
     * Null and non-null identifiers alike are ignored and nothing is stored.
     */
    override fun setUserIdentifier(identifier: String?) = Unit

    override fun setCollectionEnabled(enabled: Boolean) = Unit
}
