/*
 * Wraps a SQLDelight schema and delegates every member, but rethrows any Exception from migrate as
 * DatabaseMigrationFailure, which wraps the original cause.
 */
package com.cylerix.zendaza.data.local

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

internal class MigrationGuardedSchema(
    private val delegate: SqlSchema<QueryResult.Value<Unit>>,
) : SqlSchema<QueryResult.Value<Unit>> by delegate {
    /**
     * The delegate's version is read once, when this object is constructed.
     */
    override val version: Long = delegate.version

    override fun migrate(
        driver: SqlDriver,
        oldVersion: Long,
        newVersion: Long,
        vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = try {
        delegate.migrate(driver, oldVersion, newVersion, *callbacks)
    } catch (failure: Exception) {
        throw DatabaseMigrationFailure(failure)
    }
}
