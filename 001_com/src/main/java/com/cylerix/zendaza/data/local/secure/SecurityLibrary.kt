/*
 * JNA binding to the Security framework's keychain item calls, each of which reports its outcome
 * as an integer status code rather than throwing.
 */
package com.cylerix.zendaza.data.local.secure

import com.sun.jna.Library
import com.sun.jna.Pointer
import com.sun.jna.ptr.PointerByReference

interface SecurityLibrary : Library {
    fun SecItemCopyMatching(query: Pointer, result: PointerByReference): Int
    fun SecItemAdd(attributes: Pointer, result: PointerByReference?): Int
    fun SecItemDelete(query: Pointer): Int
}
