package com.cylerix.zendaza.core.platform

import java.io.File

/**
 * The mkdirs result is ignored, so the directory may still not exist.
 */
internal fun appDataDirectory(): File =
    appDataDirectoryPath().apply { mkdirs() }

/** Resolves the directory path without creating it. */
internal fun appDataDirectoryPath(): File {
    val home = System.getProperty("user.home")
    val os = System.getProperty("os.name").lowercase()
    return when {
        os.contains("mac") -> File(home, "Library/Application Support/ZendaZa")
        // Without APPDATA, falls back to ~/.zendaza.
        os.contains("win") -> System.getenv("APPDATA")?.let { File(it, "ZendaZa") } ?: File(home, ".zendaza")
        else -> File(home, ".config/zendaza")
    }
}
