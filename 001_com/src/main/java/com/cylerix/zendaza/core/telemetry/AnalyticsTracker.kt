package com.cylerix.zendaza.core.telemetry

/** Records product analytics events. */
interface AnalyticsTracker {

    /**
     * Takes a typed event, not a name and map, so callers cannot pass free-form parameters.
     */
    fun track(event: AnalyticsEvent)

    /** Tag the current screen by [name]. */
    fun setScreen(name: String)

    /** Enable or disable analytics collection. */
    fun setCollectionEnabled(enabled: Boolean)
}
