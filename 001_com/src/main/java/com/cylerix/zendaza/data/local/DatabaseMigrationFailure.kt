package com.cylerix.zendaza.data.local

/**
 * Marks a schema migration failure so that only it, and not unrelated SQLite or disk errors,
 * triggers destructive recovery.
 */
internal class DatabaseMigrationFailure(cause: Throwable) : Exception(cause)
