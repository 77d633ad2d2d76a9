/*
 * Polls the host's network interfaces every five seconds on the IO dispatcher and reduces them to
 * one signature string, treating any change in that string as a network change. The online flag is
 * seeded from a single signature at construction and is updated only inside the changes flow, so
 * it moves only while something collects changes. Each collector keeps its own previous signature.
 */
package com.cylerix.zendaza.core.connectivity

import java.net.NetworkInterface
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * [NetworkMonitor] backed by polling [NetworkInterface]: a network "change"
 * is the set of ([NetworkInterface.getName]:[java.net.InetAddress.getHostAddress])
 * signatures changing between polls. Offline means no active, non-loopback
 * interface with an address.
 */
class DesktopNetworkMonitor : NetworkMonitor {

    private val mutableIsOnline = MutableStateFlow(activeSignature().isNotEmpty())

    override val isOnline: StateFlow<Boolean> = mutableIsOnline.asStateFlow()

    override val changes: Flow<Unit> = flow {
        var previous = activeSignature()
        while (true) {
            delay(POLL_MS)
            val current = activeSignature()
            if (current != previous) {
                previous = current
                mutableIsOnline.value = current.isNotEmpty()
                emit(Unit)
            }
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Sorting makes the signature independent of enumeration order, and any exception while
     * listing interfaces yields an empty signature, which reads as offline.
     */
    private fun activeSignature(): String = runCatching {
        Collections.list(NetworkInterface.getNetworkInterfaces())
            .filter { it.isUp && !it.isLoopback }
            .flatMap { networkInterface ->
                Collections.list(networkInterface.inetAddresses)
                    .map { "${networkInterface.name}:${it.hostAddress}" }
            }
            .sorted()
            .joinToString(",")
    }.getOrDefault("")

    private companion object {
        const val POLL_MS = 5_000L
    }
}
