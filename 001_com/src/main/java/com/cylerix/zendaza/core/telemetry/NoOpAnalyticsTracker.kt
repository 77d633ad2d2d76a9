/*
 * An AnalyticsTracker whose calls all return at once, keeping no state and recording nothing.
 */
package com.cylerix.zendaza.core.telemetry

object NoOpAnalyticsTracker : AnalyticsTracker {
    override fun track(event: AnalyticsEvent) = Unit

    override fun setScreen(name: String) = Unit

    override fun setCollectionEnabled(enabled: Boolean) = Unit
}
