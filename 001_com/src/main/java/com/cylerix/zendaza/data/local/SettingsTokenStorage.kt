/*
 * Keeps credentials and connection details for two back ends. The core access token and messenger
 * credential go to SecureStore, while the messenger DID and core host go to Settings. The class
 * also records the last push registration sent, as two secure entries. clear wipes all of these,
 * while clearCore and clearMessenger each remove only their own pair of one Settings key and one
 * secure entry.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.data.local.secure.SecureKey
import com.cylerix.zendaza.data.local.secure.SecureStore
import com.cylerix.zendaza.data.remote.PushRegistration
import com.russhwolf.settings.Settings

class SettingsTokenStorage(
    private val settings: Settings,
    private val secureStore: SecureStore,
) : TokenStorage {

    override fun get(): String? = secureStore.get(SecureKey.CoreAccessToken)

    override fun save(token: String) {
        secureStore.put(SecureKey.CoreAccessToken, token)
    }

    override fun getMessengerToken(): String? =
        secureStore.get(SecureKey.MessengerCredential)

    override fun saveMessengerToken(token: String) {
        secureStore.put(SecureKey.MessengerCredential, token)
    }

    override fun getMessengerDid(): String? =
        settings.getStringOrNull(KEY_MESSENGER_DID)

    override fun saveMessengerDid(did: String) {
        settings.putString(KEY_MESSENGER_DID, did)
    }

    override fun getCoreHost(): String? =
        settings.getStringOrNull(KEY_CORE_HOST)

    override fun saveCoreHost(host: String) {
        settings.putString(KEY_CORE_HOST, host)
    }

    /**
     * Returns null unless both the token and the app mode are stored, so a partly written
     * registration reads as absent.
     */
    override fun getLastSentPushRegistration(): PushRegistration? {
        val token = secureStore.get(SecureKey.LastSentDeviceToken) ?: return null
        val appMode = secureStore.get(SecureKey.LastSentPushAppMode) ?: return null
        return PushRegistration(deviceToken = token, appMode = appMode)
    }

    override fun saveLastSentPushRegistration(registration: PushRegistration) {
        secureStore.put(SecureKey.LastSentDeviceToken, registration.deviceToken)
        secureStore.put(SecureKey.LastSentPushAppMode, registration.appMode)
    }

    /**
     * Removes every Settings key and secure entry this class writes, including the stored push
     * registration, which neither clearCore nor clearMessenger touches.
     */
    override fun clear() {
        settings.remove(KEY_MESSENGER_DID)
        settings.remove(KEY_CORE_HOST)
        listOf(
            SecureKey.CoreAccessToken,
            SecureKey.MessengerCredential,
            SecureKey.LastSentDeviceToken,
            SecureKey.LastSentPushAppMode,
        ).forEach(secureStore::remove)
    }

    override fun clearCore() {
        settings.remove(KEY_CORE_HOST)
        secureStore.remove(SecureKey.CoreAccessToken)
    }

    override fun clearMessenger() {
        settings.remove(KEY_MESSENGER_DID)
        secureStore.remove(SecureKey.MessengerCredential)
    }

    private companion object {
        const val KEY_MESSENGER_DID = "messenger_did"
        const val KEY_CORE_HOST = "core_host"
    }
}
