package com.cylerix.zendaza.presentation.features.login

/** SIP signalling transports; the JVM platform offers all but WSS. */
enum class SipTransport { UDP, TLS, TCP, WSS }
