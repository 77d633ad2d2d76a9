package com.cylerix.zendaza.data.local

const val RETAINED_DATABASE_SUFFIX = ".failed-migration"

/**
 * The empty suffix is the main file. The others are SQLite sidecars, and [move] is called for each
 * even if it is absent, e.g. app.db-wal becomes app.db.failed-migration-wal.
 */
private val DATABASE_FILE_SUFFIXES = listOf("", "-journal", "-wal", "-shm")

/**
 * Moves the database file and every SQLite sidecar file aside under [RETAINED_DATABASE_SUFFIX]
 * using [move].
 */
fun retainDatabaseAside(
    path: String,
    move: (source: String, destination: String) -> Unit,
) {
    val retainedPath = path + RETAINED_DATABASE_SUFFIX
    DATABASE_FILE_SUFFIXES.forEach { suffix ->
        move(path + suffix, retainedPath + suffix)
    }
}
