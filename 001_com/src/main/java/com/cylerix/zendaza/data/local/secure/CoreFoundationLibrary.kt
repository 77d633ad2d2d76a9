/*
 * Declares the Core Foundation C functions called through JNA, each method named after its C
 * symbol. Lengths and capacities map to Long and the Boolean flag to Byte. Objects returned by the
 * Create functions belong to the caller and must go through CFRelease.
 */
package com.cylerix.zendaza.data.local.secure

import com.sun.jna.Library
import com.sun.jna.Pointer

internal interface CoreFoundationLibrary : Library {
    fun CFDictionaryCreateMutable(
        allocator: Pointer?,
        capacity: Long,
        keyCallBacks: Pointer?,
        valueCallBacks: Pointer?,
    ): Pointer

    fun CFDictionaryAddValue(dictionary: Pointer, key: Pointer, value: Pointer)
    fun CFStringCreateWithBytes(
        allocator: Pointer?,
        bytes: ByteArray,
        length: Long,
        encoding: Int,
        isExternalRepresentation: Byte,
    ): Pointer

    fun CFDataCreate(allocator: Pointer?, bytes: ByteArray, length: Long): Pointer
    fun CFDataGetLength(data: Pointer): Long
    fun CFDataGetBytePtr(data: Pointer): Pointer
    fun CFRelease(reference: Pointer)
}
