package com.cylerix.zendaza.di

import com.cylerix.zendaza.core.telemetry.AnalyticsTracker
import com.cylerix.zendaza.core.telemetry.CrashReporter
import com.cylerix.zendaza.core.telemetry.NoOpAnalyticsTracker
import com.cylerix.zendaza.core.telemetry.NoOpCrashReporter
import com.cylerix.zendaza.core.update.NoUpdateRequirementSource
import com.cylerix.zendaza.core.update.UpdateRequirementSource
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.dsl.KoinAppDeclaration

/**
 * Starts Koin with the shared module graph plus [platformModule]. [crashReporter],
 * [analyticsTracker], and [updateRequirementSource] are the telemetry/update seams;
 * omitting them leaves crash capture, analytics, and update gating as no-ops.
 */
fun initKoin(
    crashReporter: CrashReporter = NoOpCrashReporter,
    analyticsTracker: AnalyticsTracker = NoOpAnalyticsTracker,
    updateRequirementSource: UpdateRequirementSource = NoUpdateRequirementSource,
    appDeclaration: KoinAppDeclaration = {},
): KoinApplication = startKoin {
    // Runs before modules are loaded, so caller setup such as logging or platform context applies
    // first. startKoin throws if a context already exists, so call initKoin once per process.
    appDeclaration()
    // Only telemetryModule takes arguments; the defaults make every seam a no-op.
    modules(
        appModule,
        networkModule,
        storageModule,
        sessionModule,
        databaseModule,
        authModule,
        accountModule,
        sipModule,
        callHistoryModule,
        contactsModule,
        messagesModule,
        mediaModule,
        pushModule,
        userSettingsModule,
        telemetryModule(crashReporter, analyticsTracker, updateRequirementSource),
        platformModule(),
    )
}
