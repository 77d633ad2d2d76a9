/*
 * Keeps secrets in a properties file: each value is UTF-8 encoded, protected with Crypt32Util,
 * Base64 encoded and stored under the key's storageKey. Every write goes through update, which
 * rereads the whole file, applies one change and writes it all back, so entries that the change
 * does not touch are kept.
 */
package com.cylerix.zendaza.data.local.secure

import com.sun.jna.platform.win32.Crypt32Util
import java.io.File
import java.util.Base64
import java.util.Properties

/** Stores each value DPAPI-encrypted in a local properties file. */
class WindowsDpapiSecureStore(private val file: File) : SecureStore {

    override fun get(key: SecureKey): String? {
        val encoded = read().getProperty(key.storageKey) ?: return null
        // Bad Base64 or a failed unprotect returns null, the same as a missing key.
        return try {
            String(Crypt32Util.cryptUnprotectData(Base64.getDecoder().decode(encoded)), Charsets.UTF_8)
        } catch (error: Exception) { null }
    }

    /**
     * An encryption failure surfaces as SecureStoreUnavailableException before the file is opened,
     * so stored values stay as they were.
     */
    override fun put(key: SecureKey, value: String) {
        val protectedBytes = try {
            Crypt32Util.cryptProtectData(value.toByteArray(Charsets.UTF_8))
        } catch (error: Exception) { throw SecureStoreUnavailableException(error) }
        update { it.setProperty(key.storageKey, Base64.getEncoder().encodeToString(protectedBytes)) }
    }

    override fun remove(key: SecureKey) { update { it.remove(key.storageKey) } }

    /**
     * Removes only the names listed in SecureKey.entries, so any other properties in the file
     * remain.
     */
    override fun removeAll() { update { props ->
        SecureKey.entries.forEach { props.remove(it.storageKey) }
    } }

    private fun read(): Properties {
        val props = Properties()
        if (file.exists()) file.inputStream().use { props.load(it) }
        return props
    }

    private fun update(change: (Properties) -> Unit) {
        val props = read()
        change(props)
        // Creates any missing parent directories so that opening the output stream on a new path
        // does not fail.
        file.parentFile?.mkdirs()
        file.outputStream().use { props.store(it, "ZendaZa credentials (DPAPI-protected)") }
    }
}
