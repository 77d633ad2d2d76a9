/*
 * Tracks numbered push deliveries per call UUID until each is finished. register issues increasing
 * ids keyed by the lowercased UUID. awaitReport makes finishDelivery leave a delivery open, so
 * finishReport must then close every delivery for that call.
 */
package com.cylerix.zendaza.core.call

class PushDeliveryLedger {
    private var nextDeliveryId: Long = 1L
    private val deliveriesByCall: MutableMap<String, MutableList<Long>> = mutableMapOf()
    private val callByDelivery: MutableMap<Long, String> = mutableMapOf()
    private val awaitingReport: MutableSet<Long> = mutableSetOf()

    val pendingCount: Int
        get() = callByDelivery.size

    fun register(callKitUuid: String): Long {
        val deliveryId = nextDeliveryId++
        val key = callKitUuid.lowercase()
        deliveriesByCall.getOrPut(key) { mutableListOf() }.add(deliveryId)
        callByDelivery[deliveryId] = key
        return deliveryId
    }

    fun awaitReport(deliveryId: Long) {
        if (callByDelivery.containsKey(deliveryId)) awaitingReport.add(deliveryId)
    }

    fun finishDelivery(deliveryId: Long): List<Long> {
        // Held for a report, so only finishReport releases it.
        if (deliveryId in awaitingReport) return emptyList()
        return listOfNotNull(deliveryId.takeIf { remove(it) != null })
    }

    /**
     * toList copies because remove mutates the list being iterated; ids already removed are
     * filtered out.
     */
    fun finishReport(callKitUuid: String): List<Long> =
        deliveriesByCall[callKitUuid.lowercase()]
            .orEmpty()
            .toList()
            .filter { remove(it) != null }

    private fun remove(deliveryId: Long): String? {
        val key = callByDelivery.remove(deliveryId) ?: return null
        awaitingReport.remove(deliveryId)
        deliveriesByCall[key]?.remove(deliveryId)
        // Drop emptied lists so the map holds only calls with open deliveries.
        if (deliveriesByCall[key].isNullOrEmpty()) deliveriesByCall.remove(key)
        return key
    }
}
