// Stands in for the OS keychain (macOS Keychain / Windows DPAPI), which Linux lacks: keeps the
// values in a plain, unencrypted properties file under the app's data directory. Found by
// desktopSecureStore through java.util.ServiceLoader.
package stubs.securestore

import com.cylerix.zendaza.data.local.secure.SecureKey
import com.cylerix.zendaza.data.local.secure.SecureStore
import java.io.File
import java.util.Properties

class FileSecureStore : SecureStore {
    // The Linux branch of core/platform appDataDirectoryPath().
    private val file = File(System.getProperty("user.home"), ".config/zendaza/credentials.properties")

    @Synchronized
    override fun get(key: SecureKey): String? = read().getProperty(key.storageKey)

    override fun put(key: SecureKey, value: String) = update { it.setProperty(key.storageKey, value) }

    override fun remove(key: SecureKey) = update { it.remove(key.storageKey) }

    override fun removeAll() = update { props -> SecureKey.entries.forEach { props.remove(it.storageKey) } }

    private fun read(): Properties = Properties().apply {
        if (file.exists()) file.inputStream().use { load(it) }
    }

    @Synchronized
    private fun update(change: (Properties) -> Unit) {
        val props = read()
        change(props)
        file.parentFile.mkdirs()
        file.outputStream().use { props.store(it, "ZendaZa credentials (stand-in store, not encrypted)") }
    }
}
