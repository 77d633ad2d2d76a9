/*
 * Turns a raw dialog-event NOTIFY into a DialogNotification and checks SIP URIs against an
 * expected user and domain. Parsing checks the headers, then the XML root and its single dialog.
 * Any failed require or single lookup becomes a null result rather than an exception.
 */
package com.cylerix.zendaza.core.sip.consultation

// Parses a dialog-event NOTIFY (selected headers plus a dialog-info XML body); returns null when it is malformed.
fun readDialogNotification(signaling: String, body: String): DialogNotification? {
    // Oversized input is rejected before any splitting or XML parsing.
    if (signaling.length > 65_536 || body.length > 16_384) return null
    return try {
        val headers = mutableMapOf<String, String>()
        // Only the header block before the first blank line is read, and its first line, the start
        // line, is skipped.
        for (line in signaling.substringBefore("\r\n\r\n").split("\r\n").drop(1)) {
            val key = line.substringBefore(':').lowercase()
            // Only these headers are collected; each may appear at most once.
            if (key in setOf("call-id", "event", "subscription-state", "content-type")) {
                require(headers.put(key, line.substringAfter(':').trim()) == null)
            }
        }
        require(headers["event"]?.substringBefore(';')?.trim() == "dialog")
        require(headers["subscription-state"]?.substringBefore(';')?.trim() == "active")
        require(headers["content-type"]?.substringBefore(';')?.trim() == "application/dialog-info+xml")
        val subscriptionCallId = requireNotNull(headers["call-id"]).also { require(it.isNotBlank()) }

        val root = readRestrictedXml(body)
        require(root.name == "dialog-info" && root.attributes["xmlns"] == "urn:ietf:params:xml:ns:dialog-info")
        require(root.attributes["state"] == "full")
        val version = requireNotNull(root.attributes["version"]?.toLongOrNull()).also { require(it >= 0) }
        // The body must hold exactly one dialog element; zero or several throw, so the result is
        // null.
        val dialog = root.children.single()
        require(dialog.name == "dialog")
        val state = dialog.only("state").text.trim().also { require(it in setOf("early", "confirmed", "terminated")) }
        // A missing local or remote side yields null instead of failing the parse.
        fun identity(side: String) = dialog.children.singleOrNull { it.name == side }?.only("identity")?.text?.trim()
        DialogNotification(
            subscriptionCallId,
            version,
            requireNotNull(root.attributes["entity"]),
            requireNotNull(dialog.attributes["id"]),
            state,
            dialog.attributes["direction"],
            identity("local"),
            identity("remote"),
        )
    } catch (e: IllegalArgumentException) {
        null
    } catch (e: NoSuchElementException) {
        null
    }
}

/**
 * Throws NoSuchElementException when no child matches and IllegalArgumentException when several
 * do; the parser catches both.
 */
private fun XmlElement.only(name: String): XmlElement = children.single { it.name == name }

// The user part must match exactly and the domain case-insensitively; URI parameters after ';' are ignored.
fun matchesSipIdentity(uri: String?, user: String, domain: String): Boolean {
    if (uri?.startsWith("sip:", ignoreCase = true) != true) return false
    val address = uri.substring(4).substringBefore(';')
    return address.substringBefore('@') == user && address.substringAfter('@', "").equals(domain, true)
}
