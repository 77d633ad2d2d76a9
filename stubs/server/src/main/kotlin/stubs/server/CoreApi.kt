// Stands in for the core API (https://<SIP domain>/api/...): login with the SIP extension and
// password, logout, and the extensions directory behind the Bearer token that login hands out.
package stubs.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receiveParameters
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.route
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

@Serializable
class LoginExtension(val name: String, val extension: String, val secret: String)

@Serializable
class LoginReply(
    val success: Boolean,
    val message: String,
    @SerialName("access_token") val accessToken: String = "",
    @SerialName("token_type") val tokenType: String = "",
    val extension: LoginExtension? = null,
    @SerialName("user_sip_domain") val userSipDomain: String? = null,
    @SerialName("user_port") val userPort: String? = null,
    val transport: String? = null,
    @SerialName("audio_codec") val audioCodec: List<String>? = null,
    @SerialName("video_codec") val videoCodec: List<String>? = null,
)

@Serializable
class Extension(val extension: String, @SerialName("display_name") val displayName: String)

@Serializable
class ExtensionsReply(val extensions: List<Extension>)

class CoreApi(private val users: List<User>, private val sipPort: Int = 5060) {
    /** Bearer token -> the user it was issued to. */
    private val tokens = ConcurrentHashMap<String, User>()

    fun routes(root: Route) = root.route("/api") {
        post("/login") {
            val form = call.receiveParameters()
            val user = users.firstOrNull { it.extension == form["username"] && it.sipPassword == form["password"] }
                ?: return@post call.json(Json.encodeToString(LoginReply(false, "Invalid username or password")))
            val token = UUID.randomUUID().toString()
            tokens[token] = user
            val extension = LoginExtension(user.displayName, user.extension, user.sipPassword)
            call.json(Json.encodeToString(LoginReply(true, "Logged in", token, "Bearer", extension, audioCodec = AUDIO_CODECS, videoCodec = VIDEO_CODECS)))
        }
        // A QR code carries `<extension>:<SIP password>`; the reply adds where that account registers.
        post("/loginByQRCode") {
            val code = call.receiveParameters()["qr_code"].orEmpty()
            val user = users.firstOrNull { "${it.extension}:${it.sipPassword}" == code }
                ?: return@post call.json(Json.encodeToString(LoginReply(false, "Invalid QR code")))
            val token = UUID.randomUUID().toString()
            tokens[token] = user
            val extension = LoginExtension(user.displayName, user.extension, user.sipPassword)
            val domain = call.request.headers["Host"].orEmpty()
            call.json(Json.encodeToString(LoginReply(true, "Logged in", token, "Bearer", extension, domain, sipPort.toString(), "UDP", AUDIO_CODECS, VIDEO_CODECS)))
        }
        get("/logout") {
            call.credential("Bearer")?.let { tokens.remove(it) }
            call.json("""{"success":true}""")
        }
        get("/getExtensions") {
            if (call.credential("Bearer")?.let { tokens[it] } == null) {
                return@get call.json("""{"message":"Unauthenticated."}""", HttpStatusCode.Unauthorized)
            }
            call.json(Json.encodeToString(ExtensionsReply(users.map { Extension(it.extension, it.displayName) })))
        }
    }

    private companion object {
        val AUDIO_CODECS = listOf("opus", "g722", "pcmu", "pcma")
        val VIDEO_CODECS = listOf("h264", "vp8")
    }
}
