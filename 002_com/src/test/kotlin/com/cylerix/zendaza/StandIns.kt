package com.cylerix.zendaza

import java.io.File
import java.net.DatagramSocket
import java.net.ServerSocket
import stubs.server.loadUsers
import stubs.server.pbx.Pbx
import stubs.server.startServer

/**
 * Starts the stub server (core and messenger APIs plus the PBX) once per test JVM, the way the
 * README starts it, and points the app at it as the run profile does. Tests log in with SIP
 * domain [domain], port [sipPort] and the users of stubs/server/users.tsv.
 */
object StandIns {
    val httpsPort: Int = ServerSocket(0).use { it.localPort }
    val sipPort: Int = DatagramSocket(0).use { it.localPort }
    val domain: String get() = "localhost:$httpsPort"

    init {
        val users = loadUsers(File("../stubs/server/users.tsv"))
        // surefire names target/stand-ins/hosts as jdk.net.hosts.file; the server writes it here.
        val truststore = File("target/stand-ins/truststore.jks")
        startServer(users, httpsPort, truststore, sipPort = sipPort)
        Pbx(users.associate { it.extension to it.sipPassword }, sipPort).start()
        System.setProperty("javax.net.ssl.trustStore", truststore.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("zendaza.messengerBaseUrl", "https://127.0.0.1:$httpsPort/")
    }
}
