/*
 * Lists the SIP transports offered on the JVM, in UDP, TLS, TCP order, leaving out WSS.
 */
package com.cylerix.zendaza.presentation.features.login

internal fun platformSipTransports(): List<SipTransport> =
    listOf(SipTransport.UDP, SipTransport.TLS, SipTransport.TCP)
