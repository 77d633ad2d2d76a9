/*
 * Its message holds the key's enum name and the raw OSStatus.
 */
package com.cylerix.zendaza.data.local.secure

internal class KeychainException(key: SecureKey, status: Int) :
    Exception("keychain rejected ${key.name} with OSStatus $status")
