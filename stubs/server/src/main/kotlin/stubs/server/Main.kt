// Stands in for the app's servers: the core API (/api/...), the messenger API (/...) and the PBX.
// One process on 127.0.0.1; users come from users.tsv, all other state is kept in memory.
package stubs.server

import stubs.server.pbx.Pbx
import java.io.File

class User(
    val extension: String,
    val sipPassword: String,
    val displayName: String,
    val did: String,
    val messengerPassword: String,
)

/** Reads the users file: a header line, then extension, SIP password, display name, DID, messenger password. */
fun loadUsers(file: File): List<User> =
    file.readLines().drop(1).filter { it.isNotBlank() }.map { line ->
        val c = line.split('\t')
        User(c[0], c[1], c[2], c[3], c[4])
    }

/** Each option is `--name=value` on the command line or the system property `stubs.name`. */
fun main(args: Array<String>) {
    fun opt(name: String, default: String): String =
        args.firstOrNull { it.startsWith("--$name=") }?.substringAfter('=')
            ?: System.getProperty("stubs.$name") ?: default
    val users = loadUsers(File(opt("users", "stubs/server/users.tsv")))
    val httpsPort = opt("httpsPort", "8443").toInt()
    val sipPort = opt("sipPort", "5060").toInt()
    val truststore = File(opt("truststore", "stubs/server/target/truststore.jks"))
    startServer(users, httpsPort, truststore, opt("mediaHost", MEDIA_HOST), sipPort)
    Pbx(users.associate { it.extension to it.sipPassword }, sipPort).start()
    println("stub server: https://127.0.0.1:$httpsPort (core /api/, messenger /), SIP udp 127.0.0.1:$sipPort")
    println("trust store: ${truststore.absolutePath} (password $TRUSTSTORE_PASSWORD), hosts file: ${File(truststore.absoluteFile.parentFile, "hosts")}")
    Thread.currentThread().join()
}
