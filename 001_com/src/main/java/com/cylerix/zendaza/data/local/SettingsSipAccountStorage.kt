/*
 * Saves a single SIP account across two stores: the plain fields go to Settings and the password
 * goes to SecureStore under one fixed key, so saving again replaces the earlier account. get
 * rebuilds the account only when both a non-blank extension and a non-blank password are present.
 * The other fields fall back to empty strings, port 0 or a null display name. clear removes every
 * key that save writes.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.data.local.secure.SecureKey
import com.cylerix.zendaza.data.local.secure.SecureStore
import com.cylerix.zendaza.domain.model.SipExtension
import com.russhwolf.settings.Settings

class SettingsSipAccountStorage(
    private val settings: Settings,
    private val secureStore: SecureStore,
) : SipAccountStorage {

    override fun save(account: SipExtension) {
        settings.putString(KEY_EXTENSION, account.extension)
        settings.putString(KEY_USERNAME, account.sipUsername)
        settings.putString(KEY_DOMAIN, account.domain)
        settings.putInt(KEY_PORT, account.port)
        settings.putString(KEY_TRANSPORT, account.transport)
        // A null display name removes the key, so a name from a previously saved account does not
        // carry over.
        account.displayName?.let { settings.putString(KEY_DISPLAY_NAME, it) }
            ?: settings.remove(KEY_DISPLAY_NAME)
        // An empty password deletes the secure entry, and get then returns null for the whole
        // account even though the other fields stay stored.
        if (account.sipPassword.isEmpty()) {
            secureStore.remove(SecureKey.ActiveSipPassword)
        } else {
            secureStore.put(SecureKey.ActiveSipPassword, account.sipPassword)
        }
    }

    override fun get(): SipExtension? {
        val extension = settings.getStringOrNull(KEY_EXTENSION)?.takeIf { it.isNotBlank() }
            ?: return null
        val password = secureStore.get(SecureKey.ActiveSipPassword)?.takeIf { it.isNotBlank() }
            ?: return null
        return SipExtension(
            extension = extension,
            sipUsername = settings.getStringOrNull(KEY_USERNAME).orEmpty(),
            sipPassword = password,
            domain = settings.getStringOrNull(KEY_DOMAIN).orEmpty(),
            port = settings.getInt(KEY_PORT, 0),
            transport = settings.getStringOrNull(KEY_TRANSPORT).orEmpty(),
            displayName = settings.getStringOrNull(KEY_DISPLAY_NAME),
        )
    }

    override fun clear() {
        listOf(
            KEY_EXTENSION,
            KEY_USERNAME,
            KEY_DOMAIN,
            KEY_PORT,
            KEY_TRANSPORT,
            KEY_DISPLAY_NAME,
        ).forEach { settings.remove(it) }
        secureStore.remove(SecureKey.ActiveSipPassword)
    }

    private companion object {
        const val KEY_EXTENSION = "sip_extension"
        const val KEY_USERNAME = "sip_username"
        const val KEY_DOMAIN = "sip_domain"
        const val KEY_PORT = "sip_port"
        const val KEY_TRANSPORT = "sip_transport"
        const val KEY_DISPLAY_NAME = "sip_display_name"
    }
}
