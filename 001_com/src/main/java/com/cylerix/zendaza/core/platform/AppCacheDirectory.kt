package com.cylerix.zendaza.core.platform

import java.io.File

/**
 * Resolves the path only; nothing here creates the directory.
 */
internal fun appCacheDirectory(
    osName: String = System.getProperty("os.name"),
    userHome: String = System.getProperty("user.home"),
    localAppData: String? = System.getenv("LOCALAPPDATA"),
    xdgCacheHome: String? = System.getenv("XDG_CACHE_HOME"),
): File =
    when {
        osName.lowercase().contains("mac") ->
            File(userHome, "Library/Caches/ZendaZa")
        // A blank LOCALAPPDATA counts as unset; the fallback is ~/AppData/Local, with ZendaZa
        // under either.
        osName.lowercase().contains("win") ->
            File(localAppData?.takeIf { it.isNotBlank() }?.let(::File) ?: File(userHome, "AppData/Local"), "ZendaZa")
        else ->
            // XDG Base Directory: only an absolute path means anything; anything
            // else falls back to ~/.cache as the spec requires.
            File(xdgCacheHome?.takeIf { it.isNotBlank() }?.let(::File)?.takeIf(File::isAbsolute)
                ?: File(userHome, ".cache"), "zendaza")
    }
