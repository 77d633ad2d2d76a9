@file:JvmName("ZendaZaDatabaseImplKt")

package com.cylerix.zendaza.data.local.db.shared

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.cylerix.zendaza.data.local.db.ZendaZaDatabase
import kotlin.reflect.KClass

/**
 * These extensions let callers reach the generated schema and implementation through the
 * ZendaZaDatabase class, without naming ZendaZaDatabaseImpl.
 */
internal val KClass<ZendaZaDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
    get() = ZendaZaDatabaseImpl.Schema

internal fun KClass<ZendaZaDatabase>.newInstance(driver: SqlDriver): ZendaZaDatabase =
    ZendaZaDatabaseImpl(driver)
