/*
 * Builds a Koin module that registers the supplied crash reporter, analytics tracker and
 * update-requirement source as singletons, so a caller can pass real implementations while omitted
 * arguments fall back to the default objects.
 */
package com.cylerix.zendaza.di

import com.cylerix.zendaza.core.telemetry.AnalyticsTracker
import com.cylerix.zendaza.core.telemetry.CrashReporter
import com.cylerix.zendaza.core.telemetry.NoOpAnalyticsTracker
import com.cylerix.zendaza.core.telemetry.NoOpCrashReporter
import com.cylerix.zendaza.core.update.NoUpdateRequirementSource
import com.cylerix.zendaza.core.update.UpdateRequirementSource
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Binds the app-owned telemetry seams as singles. Defaults are the no-op implementations.
 */
fun telemetryModule(
    crashReporter: CrashReporter = NoOpCrashReporter,
    analyticsTracker: AnalyticsTracker = NoOpAnalyticsTracker,
    updateRequirementSource: UpdateRequirementSource = NoUpdateRequirementSource,
): Module = module {
    // Each definition returns the captured argument instead of constructing one, so every lookup
    // gets the very object the caller passed in.
    single<CrashReporter> { crashReporter }
    single<AnalyticsTracker> { analyticsTracker }
    single<UpdateRequirementSource> { updateRequirementSource }
}
