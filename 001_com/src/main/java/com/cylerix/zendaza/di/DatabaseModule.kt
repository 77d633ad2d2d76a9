package com.cylerix.zendaza.di

import app.cash.sqldelight.db.SqlDriver
import com.cylerix.zendaza.data.local.db.ZendaZaDatabase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Contributes the [ZendaZaDatabase], built on the shared [SqlDriver].
 */
val databaseModule: Module = module {
    // One database per Koin context; resolution fails if nothing registers a SqlDriver.
    single { ZendaZaDatabase(get<SqlDriver>()) }
}
