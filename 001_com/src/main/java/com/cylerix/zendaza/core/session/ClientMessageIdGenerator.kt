package com.cylerix.zendaza.core.session

/**
 * Source for client message ids.
 *
 * Indirected as an interface so other implementations (e.g. deterministic ones)
 * can be substituted. [UuidClientMessageIdGenerator] produces random UUIDs.
 */
interface ClientMessageIdGenerator {
    /**
     * Called once per outgoing message; the UUID implementation returns a 36-character string.
     */
    fun next(): String
}
