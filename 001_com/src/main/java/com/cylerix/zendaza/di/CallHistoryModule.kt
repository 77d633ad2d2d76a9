/*
 * Koin definitions for call history, where one shared repository instance backs every use case and
 * the recorder is built when Koin starts.
 */
package com.cylerix.zendaza.di

import com.cylerix.zendaza.core.sip.CallHistoryRecorder
import com.cylerix.zendaza.core.sip.CallTerminalEventBus
import com.cylerix.zendaza.core.telemetry.AnalyticsTracker
import com.cylerix.zendaza.data.local.CallHistoryRepositoryImpl
import com.cylerix.zendaza.data.local.db.ZendaZaDatabase
import com.cylerix.zendaza.domain.repository.CallHistoryRepository
import com.cylerix.zendaza.domain.usecase.DeleteCallRecordsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveCallHistoryUseCase
import com.cylerix.zendaza.domain.usecase.RecordCallUseCase
import com.cylerix.zendaza.domain.usecase.RestoreCallRecordsUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Call-history wiring: database-backed repository, the call-history use cases,
 * and the eagerly created [CallHistoryRecorder] that turns SIP terminal
 * events into recorded calls.
 */
val callHistoryModule: Module =
    module {
        // A single, so every use case gets this instance; ZendaZaDatabase must be defined in
        // another loaded module or this get fails.
        single<CallHistoryRepository> { CallHistoryRepositoryImpl(get<ZendaZaDatabase>()) }

        // createdAtStart builds the recorder when Koin starts, so it is in place for bus events
        // even if nothing requests it.
        single(createdAtStart = true) {
            CallHistoryRecorder(get<CallTerminalEventBus>(), get<RecordCallUseCase>(), get<AnalyticsTracker>())
        }

        // Factories create a new use case on each get, all over the one repository.
        factory { ObserveCallHistoryUseCase(get<CallHistoryRepository>()) }

        factory { RecordCallUseCase(get<CallHistoryRepository>()) }

        factory { DeleteCallRecordsUseCase(get<CallHistoryRepository>()) }

        factory { RestoreCallRecordsUseCase(get<CallHistoryRepository>()) }
    }
