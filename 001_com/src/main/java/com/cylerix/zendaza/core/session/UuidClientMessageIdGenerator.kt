package com.cylerix.zendaza.core.session

import kotlin.uuid.Uuid

/**
 * Holds no state; each call draws a new random version-4 UUID.
 */
class UuidClientMessageIdGenerator : ClientMessageIdGenerator {
    // kotlin.uuid API is experimental and needs an opt-in.
    @OptIn(kotlin.uuid.ExperimentalUuidApi::class)
    override fun next(): String = Uuid.random().toString()
}
