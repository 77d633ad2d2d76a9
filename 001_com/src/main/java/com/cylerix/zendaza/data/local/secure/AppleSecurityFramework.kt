/*
 * Loads the macOS Core Foundation and Security frameworks through JNA by absolute path and
 * resolves the constants used to build keychain queries. Both libraries load and every symbol
 * resolves together on first access to the object. After that, the keychain store shares these
 * constants read-only as dictionary keys and values.
 */
package com.cylerix.zendaza.data.local.secure

import com.sun.jna.Native
import com.sun.jna.NativeLibrary
import com.sun.jna.Pointer

private const val CORE_FOUNDATION = "/System/Library/Frameworks/CoreFoundation.framework/CoreFoundation"
private const val SECURITY = "/System/Library/Frameworks/Security.framework/Security"

internal const val UTF8_ENCODING = 0x08000100

internal const val ERR_SEC_SUCCESS = 0
/**
 * Status codes for the Security calls; the not-found code lets removal of an absent item count as
 * done.
 */
internal const val ERR_SEC_ITEM_NOT_FOUND = -25300

internal object AppleSecurityFramework {
    val coreFoundation: CoreFoundationLibrary =
        Native.load(CORE_FOUNDATION, CoreFoundationLibrary::class.java)
    val security: SecurityLibrary =
        Native.load(SECURITY, SecurityLibrary::class.java)
    private val coreFoundationSymbols = NativeLibrary.getInstance(CORE_FOUNDATION)
    private val securitySymbols = NativeLibrary.getInstance(SECURITY)
    /**
     * The callback tables are passed by their own address, not dereferenced, because the
     * dictionary constructor takes a pointer to the table.
     */
    val dictionaryKeyCallBacks: Pointer =
        coreFoundationSymbols.getGlobalVariableAddress("kCFTypeDictionaryKeyCallBacks")
    val dictionaryValueCallBacks: Pointer =
        coreFoundationSymbols.getGlobalVariableAddress("kCFTypeDictionaryValueCallBacks")
    val booleanTrue: Pointer = coreFoundationConstant("kCFBooleanTrue")
    val itemClass: Pointer = securityConstant("kSecClass")
    val genericPassword: Pointer = securityConstant("kSecClassGenericPassword")
    val attributeService: Pointer = securityConstant("kSecAttrService")
    val attributeAccount: Pointer = securityConstant("kSecAttrAccount")
    val attributeAccessible: Pointer = securityConstant("kSecAttrAccessible")
    val accessibleAfterFirstUnlock: Pointer = securityConstant("kSecAttrAccessibleAfterFirstUnlock")
    val valueData: Pointer = securityConstant("kSecValueData")
    val returnData: Pointer = securityConstant("kSecReturnData")
    val matchLimit: Pointer = securityConstant("kSecMatchLimit")
    val matchLimitOne: Pointer = securityConstant("kSecMatchLimitOne")

    /**
     * Each constant symbol is a global that holds a pointer, so the value at offset 0 is read to
     * get the object itself.
     */
    private fun coreFoundationConstant(name: String): Pointer =
        coreFoundationSymbols.getGlobalVariableAddress(name).getPointer(0)

    private fun securityConstant(name: String): Pointer =
        securitySymbols.getGlobalVariableAddress(name).getPointer(0)
}
