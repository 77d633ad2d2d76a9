// Stands in for the core and messenger HTTPS hosts: one Ktor server on 127.0.0.1 with a
// self-signed certificate made at start and written out as a trust store for the app.
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.network.tls.certificates.buildKeyStore
import io.ktor.network.tls.certificates.trustStore
import io.ktor.server.application.ApplicationCall
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.applicationEnvironment
import io.ktor.server.engine.embeddedServer
import io.ktor.server.engine.sslConnector
import io.ktor.server.netty.Netty
import io.ktor.server.response.respondText
import io.ktor.server.routing.routing
import java.io.File

const val TRUSTSTORE_PASSWORD = "changeit"

/**
 * The app refuses media URLs whose host is localhost or a loopback address, so media is served
 * under this name; the app resolves it to 127.0.0.1 through the hosts file written beside the
 * trust store (-Djdk.net.hosts.file=...). `.test` is a reserved name that never leaves the machine.
 */
const val MEDIA_HOST = "media.zendaza.test"

fun startServer(users: List<User>, port: Int, truststore: File, mediaHost: String = MEDIA_HOST, sipPort: Int = 5060): EmbeddedServer<*, *> {
    val keyStore = buildKeyStore {
        certificate("stub") {
            password = TRUSTSTORE_PASSWORD
            keySizeInBits = 2048
            domains = listOf("localhost", mediaHost)
        }
    }
    truststore.absoluteFile.parentFile.mkdirs()
    keyStore.trustStore(truststore, TRUSTSTORE_PASSWORD.toCharArray(), "JKS")
    File(truststore.absoluteFile.parentFile, "hosts").writeText("127.0.0.1 localhost $mediaHost\n")
    val core = CoreApi(users, sipPort)
    val messenger = MessengerApi(users, "https://$mediaHost:$port/media/")
    return embeddedServer(Netty, applicationEnvironment {}, {
        sslConnector(keyStore, "stub", { TRUSTSTORE_PASSWORD.toCharArray() }, { TRUSTSTORE_PASSWORD.toCharArray() }) {
            host = "127.0.0.1"
            this.port = port
        }
    }) {
        routing {
            core.routes(this)
            messenger.routes(this)
        }
    }.start(wait = false)
}

suspend fun ApplicationCall.json(body: String, status: HttpStatusCode = HttpStatusCode.OK) =
    respondText(body, ContentType.Application.Json, status)

/** The credential after `<scheme> ` in the Authorization header, or null. */
fun ApplicationCall.credential(scheme: String): String? =
    request.headers[HttpHeaders.Authorization]?.takeIf { it.startsWith("$scheme ") }?.substringAfter(' ')?.trim()
