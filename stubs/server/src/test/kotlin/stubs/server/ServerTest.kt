package stubs.server

import io.ktor.server.engine.EmbeddedServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import java.io.File
import java.net.ServerSocket
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import java.security.KeyStore
import java.util.Base64
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ServerTest {
    private val port = ServerSocket(0).use { it.localPort }
    private val base = "https://127.0.0.1:$port"
    private lateinit var server: EmbeddedServer<*, *>
    private lateinit var client: HttpClient

    @BeforeAll
    fun start() {
        val truststore = File(Files.createTempDirectory("stub-server").toFile(), "truststore.jks")
        server = startServer(loadUsers(File("users.tsv")), port, truststore)
        // Trusts only the certificate the server wrote out, as the app does through javax.net.ssl.trustStore.
        val keyStore = KeyStore.getInstance("JKS").apply { truststore.inputStream().use { load(it, TRUSTSTORE_PASSWORD.toCharArray()) } }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
        client = HttpClient.newBuilder().sslContext(SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }).build()
    }

    @AfterAll
    fun stop() = server.stop(0, 0)

    private fun call(path: String, auth: String? = null, form: Map<String, String>? = null, json: String? = null): HttpResponse<ByteArray> {
        val request = HttpRequest.newBuilder(URI(if (path.startsWith("https:")) path else base + path))
        auth?.let { request.header("Authorization", it) }
        when {
            form != null -> request.header("Content-Type", "application/x-www-form-urlencoded").POST(
                HttpRequest.BodyPublishers.ofString(form.entries.joinToString("&") { (k, v) -> "$k=${URLEncoder.encode(v, "UTF-8")}" }),
            )
            json != null -> request.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json))
            path == "/auth" -> request.POST(HttpRequest.BodyPublishers.noBody())
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray())
    }

    private fun HttpResponse<ByteArray>.json() = Json.parseToJsonElement(String(body()))
    private fun basic(did: String, password: String) = "Basic " + Base64.getEncoder().encodeToString("$did:$password".toByteArray())
    private fun login(user: String, password: String) =
        call("/api/login", form = mapOf("username" to user, "password" to password, "device_type" to "desktop", "sip_domain" to "localhost:$port")).json().jsonObject

    @Test
    fun `core login hands out a token that the extensions directory requires`() {
        assertEquals("false", login("1001", "wrong")["success"]!!.jsonPrimitive.content)
        val ok = login("1001", "alice-sip")
        assertEquals("true", ok["success"]!!.jsonPrimitive.content)
        assertEquals("Alice", ok["extension"]!!.jsonObject["name"]!!.jsonPrimitive.content)
        assertEquals("alice-sip", ok["extension"]!!.jsonObject["secret"]!!.jsonPrimitive.content)
        val token = ok["access_token"]!!.jsonPrimitive.content

        assertEquals(401, call("/api/getExtensions").statusCode())
        assertEquals(401, call("/api/getExtensions", "Bearer nope").statusCode())
        val extensions = call("/api/getExtensions", "Bearer $token")
        assertEquals(200, extensions.statusCode())
        assertEquals("application/json", extensions.headers().firstValue("Content-Type").get().substringBefore(';'))
        val names = extensions.json().jsonObject["extensions"]!!.jsonArray.map { it.jsonObject["display_name"]!!.jsonPrimitive.content }
        assertEquals(listOf("Alice", "Bob", "Carol", "Dave", "Erin", "Frank"), names)
    }

    @Test
    fun `messenger auth accepts the DID and password and refuses others`() {
        assertEquals(200, call("/auth", basic("+15550001002", "bob-sms")).statusCode())
        assertEquals(401, call("/auth", basic("+15550001002", "alice-sms")).statusCode())
        assertEquals(401, call("/auth").statusCode())
    }

    @Test
    fun `a message from Alice reaches Bob's list and thread, and marking read clears it`() {
        val alice = basic("+15550001001", "alice-sms")
        val bob = basic("+15550001002", "bob-sms")
        val png = byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)
        val body = """{"sender":"+15550001001","to":["+15550001002"],"msg":"hi Bob","media":["data:image/png;base64,${Base64.getEncoder().encodeToString(png)}"]}"""
        assertEquals(200, call("/send", alice, json = body).statusCode())
        assertEquals(401, call("/send", json = body).statusCode())

        val list = call("/getConversations?limit=50&page=1", bob).json() as JsonArray
        val conversation = list.single().jsonObject
        val id = conversation["conversationId"]!!.jsonPrimitive.content
        assertFalse(id.startsWith("peer-"))
        assertEquals(listOf("+15550001001", "+15550001002"), conversation["participants"]!!.jsonArray.map { it.jsonPrimitive.content })
        assertEquals("hi Bob", conversation["lastMessage"]!!.jsonPrimitive.content)
        assertTrue(conversation["lastMessageTime"]!!.jsonPrimitive.content.toLong() in 1_600_000_000..9_999_999_999)
        assertEquals(1, conversation["hasUnseenMessages"]!!.jsonPrimitive.content.toInt())
        assertEquals("[]", String(call("/getConversations?limit=50&page=2", bob).body()))

        val first = call("/getMessages/$id?limit=50&page=1", bob)
        assertContentEquals(first.body(), call("/getMessages/$id?limit=50&page=1", bob).body())
        val message = (first.json() as JsonObject)["messages"]!!.jsonArray.single().jsonObject
        assertEquals("+15550001001", message["sender"]!!.jsonPrimitive.content)
        assertEquals("hi Bob", message["text"]!!.jsonPrimitive.content)
        val url = URI(message["media"]!!.jsonArray.single().jsonPrimitive.content)
        assertEquals("https", url.scheme)
        assertEquals(MEDIA_HOST, url.host)
        val media = call("$base${url.path}")
        assertContentEquals(png, media.body())
        assertEquals("image/png", media.headers().firstValue("Content-Type").get())
        assertEquals(404, call("/getMessages/$id?limit=50&page=1", basic("+15550001003", "carol-sms")).statusCode())

        assertEquals(200, call("/markConversationAsRead/$id", bob).statusCode())
        val after = (call("/getConversations?limit=50&page=1", bob).json() as JsonArray).single().jsonObject
        assertEquals(0, after["hasUnseenMessages"]!!.jsonPrimitive.content.toInt())
    }
}
