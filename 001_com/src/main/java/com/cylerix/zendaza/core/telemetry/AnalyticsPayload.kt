package com.cylerix.zendaza.core.telemetry

/** A resolved event name + string parameters. */
data class AnalyticsPayload(val name: String, val parameters: Map<String, String>)
