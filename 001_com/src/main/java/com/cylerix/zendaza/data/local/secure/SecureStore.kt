/*
 * Contract for reading, writing and removing string secrets keyed by SecureKey.
 */
package com.cylerix.zendaza.data.local.secure

interface SecureStore {
    fun get(key: SecureKey): String?
    fun put(key: SecureKey, value: String)
    fun remove(key: SecureKey)
    fun removeAll()
}
