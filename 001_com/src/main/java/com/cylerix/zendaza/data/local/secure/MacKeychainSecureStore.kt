/*
 * Stores each SecureKey as a generic-password keychain item, looked up by this store's service
 * name plus the key's storageKey as account. Every operation builds a Core Foundation query
 * dictionary inside a scope that releases what it created, then calls one Security function.
 * Values are written and read as UTF-8 bytes.
 */
package com.cylerix.zendaza.data.local.secure

import com.sun.jna.Pointer
import com.sun.jna.ptr.PointerByReference

/** Keychain-backed credentials for the macOS desktop host. */
class MacKeychainSecureStore(
    private val service: String = KEYCHAIN_SERVICE,
) : SecureStore {
    /**
     * Asks for the data of at most one matching item; any non-success status, not only not-found,
     * reads as null.
     */
    override fun get(key: SecureKey): String? = coreFoundationScope { scope ->
        val query = scope.dictionary(
            AppleSecurityFramework.itemClass to AppleSecurityFramework.genericPassword,
            AppleSecurityFramework.attributeService to scope.string(service),
            AppleSecurityFramework.attributeAccount to scope.string(key.storageKey),
            AppleSecurityFramework.returnData to AppleSecurityFramework.booleanTrue,
            AppleSecurityFramework.matchLimit to AppleSecurityFramework.matchLimitOne,
        )
        val result = PointerByReference()
        val status = AppleSecurityFramework.security.SecItemCopyMatching(query, result)
        if (status != ERR_SEC_SUCCESS) return@coreFoundationScope null
        val data = result.value ?: return@coreFoundationScope null
        // The returned data object is a copy owned by this code, so it is released in finally even
        // if decoding throws.
        try {
            val length = AppleSecurityFramework.coreFoundation.CFDataGetLength(data).toInt()
            val bytes = AppleSecurityFramework.coreFoundation.CFDataGetBytePtr(data)
                .getByteArray(0, length)
            bytes.toString(Charsets.UTF_8)
        } finally {
            AppleSecurityFramework.coreFoundation.CFRelease(data)
        }
    }

    override fun put(key: SecureKey, value: String) {
        // Deleting first keeps SecItemAdd from meeting an existing item; if the add then fails, no
        // item is left for the key.
        remove(key)
        coreFoundationScope { scope ->
            val attributes = scope.dictionary(
                AppleSecurityFramework.itemClass to AppleSecurityFramework.genericPassword,
                AppleSecurityFramework.attributeService to scope.string(service),
                AppleSecurityFramework.attributeAccount to scope.string(key.storageKey),
                AppleSecurityFramework.valueData to scope.data(value.toByteArray(Charsets.UTF_8)),
                AppleSecurityFramework.attributeAccessible to AppleSecurityFramework.accessibleAfterFirstUnlock,
            )
            val status = AppleSecurityFramework.security.SecItemAdd(attributes, null)
            if (status != ERR_SEC_SUCCESS) throw KeychainException(key, status)
        }
    }

    override fun remove(key: SecureKey) {
        val status = coreFoundationScope { scope ->
            val query = scope.dictionary(
                AppleSecurityFramework.itemClass to AppleSecurityFramework.genericPassword,
                AppleSecurityFramework.attributeService to scope.string(service),
                AppleSecurityFramework.attributeAccount to scope.string(key.storageKey),
            )
            // The status leaves the scope as its result, so the check below runs after the query
            // is released.
            AppleSecurityFramework.security.SecItemDelete(query)
        }
        // Not-found counts as success, so removing a key that was never stored does nothing.
        if (status != ERR_SEC_SUCCESS && status != ERR_SEC_ITEM_NOT_FOUND) {
            throw KeychainException(key, status)
        }
    }

    override fun removeAll() {
        // Keys are removed in enum order, and the first failing key throws and stops the rest.
        SecureKey.entries.forEach(::remove)
    }
}

private const val KEYCHAIN_SERVICE = "com.cylerix.zendaza.credentials"

// Releases every Core Foundation object created in the block once it finishes.
private inline fun <T> coreFoundationScope(block: (CoreFoundationScope) -> T): T {
    val scope = CoreFoundationScope()
    // The finally runs after a labeled early return from the block as well as after a throw.
    return try {
        block(scope)
    } finally {
        scope.releaseAll()
    }
}

private class CoreFoundationScope {
    /**
     * Objects created in this scope, in creation order, so each one is released once.
     */
    private val allocated = mutableListOf<Pointer>()

    fun string(value: String): Pointer {
        // Length is the UTF-8 byte count, not the character count: "é" gives 2.
        val bytes = value.toByteArray(Charsets.UTF_8)
        return AppleSecurityFramework.coreFoundation.CFStringCreateWithBytes(
            allocator = null,
            bytes = bytes,
            length = bytes.size.toLong(),
            encoding = UTF8_ENCODING,
            isExternalRepresentation = 0,
        ).also(allocated::add)
    }

    fun data(value: ByteArray): Pointer =
        AppleSecurityFramework.coreFoundation.CFDataCreate(null, value, value.size.toLong())
            .also(allocated::add)

    fun dictionary(vararg entries: Pair<Pointer, Pointer>): Pointer {
        val dictionary = AppleSecurityFramework.coreFoundation.CFDictionaryCreateMutable(
            allocator = null,
            capacity = entries.size.toLong(),
            keyCallBacks = AppleSecurityFramework.dictionaryKeyCallBacks,
            valueCallBacks = AppleSecurityFramework.dictionaryValueCallBacks,
        )
        // The dictionary is recorded before entries are added, so it is released even if an add
        // throws. Its callbacks retain each key and value, so releasing the strings does not
        // affect a dictionary still in use.
        allocated += dictionary
        entries.forEach { (key, value) ->
            AppleSecurityFramework.coreFoundation.CFDictionaryAddValue(dictionary, key, value)
        }
        return dictionary
    }

    fun releaseAll() {
        val coreFoundation = AppleSecurityFramework.coreFoundation
        // Newest first: a dictionary, created after the strings and data passed into it, is
        // released before them.
        allocated.asReversed().forEach(coreFoundation::CFRelease)
    }
}
