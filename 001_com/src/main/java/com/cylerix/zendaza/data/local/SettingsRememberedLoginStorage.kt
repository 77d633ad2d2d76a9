/*
 * Saves remembered login details, with non-secret fields in Settings and both passwords in
 * SecureStore. A boolean remember flag gates get: while the flag is unset, nothing is returned
 * even if other keys remain. While it is set, any missing field or password reads as an empty
 * string. clear removes all seven Settings keys and both secure entries.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.data.local.secure.SecureKey
import com.cylerix.zendaza.data.local.secure.SecureStore
import com.cylerix.zendaza.domain.model.RememberedLogin
import com.cylerix.zendaza.domain.repository.RememberedLoginRepository
import com.russhwolf.settings.Settings

class SettingsRememberedLoginStorage(
    private val settings: Settings,
    private val secureStore: SecureStore
) : RememberedLoginRepository {
    override fun save(remembered: RememberedLogin) {
        settings.putBoolean(KEY_REMEMBER, true)
        settings.putString(KEY_LOGIN_TYPE, remembered.loginType)
        settings.putString(KEY_SIP_USERNAME, remembered.sipUsername)
        settings.putString(KEY_SIP_DOMAIN, remembered.sipDomain)
        settings.putString(KEY_SIP_PORT, remembered.sipPort)
        settings.putString(KEY_TRANSPORT, remembered.transport)
        settings.putString(KEY_SMS_USERNAME, remembered.smsUsername)
        // Passwords go through savePassword, so an empty password removes its secure entry instead
        // of storing it.
        savePassword(SecureKey.RememberedSipPassword, remembered.sipPassword)
        savePassword(SecureKey.RememberedSmsPassword, remembered.smsPassword)
    }

    override fun get(): RememberedLogin? {
        // Only the flag is checked here, so after clear, or before any save, get returns null.
        if (!settings.getBoolean(KEY_REMEMBER, false)) return null
        return RememberedLogin(
            loginType = settings.getStringOrNull(KEY_LOGIN_TYPE) ?: "",
            sipUsername = settings.getStringOrNull(KEY_SIP_USERNAME) ?: "",
            sipPassword = secureStore.get(SecureKey.RememberedSipPassword).orEmpty(),
            sipDomain = settings.getStringOrNull(KEY_SIP_DOMAIN) ?: "",
            sipPort = settings.getStringOrNull(KEY_SIP_PORT) ?: "",
            transport = settings.getStringOrNull(KEY_TRANSPORT) ?: "",
            smsUsername = settings.getStringOrNull(KEY_SMS_USERNAME) ?: "",
            smsPassword = secureStore.get(SecureKey.RememberedSmsPassword).orEmpty()
        )
    }

    override fun clear() {
        // The list includes the remember flag itself, which is what makes get return null
        // afterwards.
        listOf(
            KEY_REMEMBER,
            KEY_LOGIN_TYPE,
            KEY_SIP_USERNAME,
            KEY_SIP_DOMAIN,
            KEY_SIP_PORT,
            KEY_TRANSPORT,
            KEY_SMS_USERNAME
        ).forEach(settings::remove)
        listOf(
            SecureKey.RememberedSipPassword,
            SecureKey.RememberedSmsPassword
        ).forEach(secureStore::remove)
    }

    /**
     * An empty value removes the entry, and get turns the absent entry back into an empty string
     * through orEmpty. Saving an empty password therefore reads back as empty.
     */
    private fun savePassword(key: SecureKey, value: String) {
        if (value.isEmpty()) secureStore.remove(key) else secureStore.put(key, value)
    }

    private companion object {
        const val KEY_REMEMBER = "remember_login"
        const val KEY_LOGIN_TYPE = "remember_login_type"
        const val KEY_SIP_USERNAME = "remember_sip_username"
        const val KEY_SIP_DOMAIN = "remember_sip_domain"
        const val KEY_SIP_PORT = "remember_sip_port"
        const val KEY_TRANSPORT = "remember_sip_transport"
        const val KEY_SMS_USERNAME = "remember_sms_username"
    }
}
