/*
 * Names each credential the secure store holds; storageKey becomes the keychain account.
 */
package com.cylerix.zendaza.data.local.secure

/**
 * Adding an entry also adds it to the keys that MacKeychainSecureStore.removeAll deletes.
 */
enum class SecureKey(val storageKey: String) {
    ActiveSipPassword("credential.sip_password"),
    CoreAccessToken("credential.core_access_token"),
    MessengerCredential("credential.messenger_credential"),
    LastSentDeviceToken("credential.device_push_token"),
    LastSentPushAppMode("credential.device_push_app_mode"),
    RememberedSipPassword("credential.remembered_sip_password"),
    RememberedSmsPassword("credential.remembered_sms_password"),
}
