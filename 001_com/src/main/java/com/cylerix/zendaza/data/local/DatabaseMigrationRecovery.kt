package com.cylerix.zendaza.data.local

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.cylerix.zendaza.core.telemetry.CrashReporter

private const val DATABASE_MIGRATION_RESET_CONTEXT = "database-migration-reset"

/**
 * Runs the SQLDelight driver and schema migration as one startup step. Only migration failures
 * trigger the destructive reset path; other SQLite and disk failures propagate.
 */
fun openDatabaseWithMigrationRecovery(
    schema: SqlSchema<QueryResult.Value<Unit>>,
    crashReporter: CrashReporter,
    open: (SqlSchema<QueryResult.Value<Unit>>) -> SqlDriver,
    reset: () -> Unit,
    prepare: (SqlDriver, SqlSchema<QueryResult.Value<Unit>>) -> Unit = { driver, _ ->
        // Run a trivial statement so a broken database fails inside this guarded startup step
        // instead of at the first repository query.
        driver.verifyConnection()
    },
): SqlDriver {
    // Only this first attempt uses the guarded schema. The retry after reset passes the plain
    // schema, so any failure there propagates unchanged.
    val guardedSchema = MigrationGuardedSchema(schema)
    return try {
        openAndPrepare(guardedSchema, open, prepare)
    } catch (error: Throwable) {
        // Walks the cause chain because the marker may be wrapped by the driver or open code. Any
        // other error is rethrown without a reset.
        val failure = error.findMigrationFailure() ?: throw error
        crashReporter.recordNonFatal(
            failure.cause ?: failure,
            DATABASE_MIGRATION_RESET_CONTEXT,
        )
        // The failed driver has already been closed by openAndPrepare before the files are reset.
        reset()
        openAndPrepare(schema, open, prepare)
    }
}

private fun openAndPrepare(
    schema: SqlSchema<QueryResult.Value<Unit>>,
    open: (SqlSchema<QueryResult.Value<Unit>>) -> SqlDriver,
    prepare: (SqlDriver, SqlSchema<QueryResult.Value<Unit>>) -> Unit,
): SqlDriver {
    val driver = open(schema)
    return try {
        prepare(driver, schema)
        driver
    } catch (error: Throwable) {
        // A close failure is discarded so that the original error is the one that propagates.
        runCatching { driver.close() }
        throw error
    }
}

private fun Throwable.findMigrationFailure(): DatabaseMigrationFailure? {
    var current: Throwable? = this
    while (current != null) {
        if (current is DatabaseMigrationFailure) return current
        current = current.cause
    }
    return null
}

private fun SqlDriver.verifyConnection() {
    executeQuery(null, "SELECT 1", { cursor ->
        cursor.next()
        QueryResult.Unit
    }, 0).value
}
