package com.cylerix.zendaza.data.local.secure

import java.io.File
import java.util.ServiceLoader

/**
 * The desktop host's secure store, chosen by operating system.
 *
 * Windows uses a DPAPI-protected file in the data directory.
 * macOS uses the Keychain.
 */
fun desktopSecureStore(
    dataDirectory: File,
    osName: String = System.getProperty("os.name").orEmpty(),
): SecureStore = when {
    // This is a case-insensitive substring test, so "Mac OS X" and "Windows 10" both match. Any
    // other OS takes a SecureStore handed in through ServiceLoader, and throws when there is none.
    osName.lowercase().contains("mac") -> MacKeychainSecureStore()
    osName.lowercase().contains("win") -> WindowsDpapiSecureStore(File(dataDirectory, "credentials.dat"))
    else -> ServiceLoader.load(SecureStore::class.java).firstOrNull() ?: throw SecureStoreUnavailableException(
        UnsupportedOperationException("no secure credential store for $osName"),
    )
}
