// Stands in for the messenger API (at /): HTTP Basic auth with DID and messenger password,
// conversations keyed by the pair of participants, send with data: URL media (served back
// under /media/<id>), paged lists and read marks.
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

@Serializable
class ConversationDto(
    val conversationId: String,
    val participants: List<String>,
    val lastMessage: String,
    val lastMessageTime: String,
    val hasUnseenMessages: Int,
)

@Serializable
class MessageItem(val sender: String, val text: String, val media: List<String>, val timestamp: String)

@Serializable
class ConversationDetail(val participants: List<String>, val messages: List<MessageItem>)

@Serializable
class PushBody(val onesignalId: String = "", val did: String = "")

@Serializable
class SendBody(val sender: String = "", val to: List<String> = emptyList(), val msg: String = "", val media: List<String> = emptyList())

class MessengerApi(private val users: List<User>, private val mediaBaseUrl: String) {
    private class Conversation(val id: String, val participants: List<String>) {
        /** DIDs reduced to their digits, so "+1 555..." and "1555..." are one member. */
        val members = participants.map(::digits).toSet()
        val messages = mutableListOf<MessageItem>()
        /** member -> messages from others not yet marked read. */
        val unread = mutableMapOf<String, Int>()
        var lastSeq = 0L
    }

    /** Guarded by synchronized(conversations). */
    private val conversations = mutableListOf<Conversation>()
    private var seq = 0L
    private val media = ConcurrentHashMap<String, Pair<ContentType, ByteArray>>()
    private val json = Json { ignoreUnknownKeys = true }
    private val pushIds = ConcurrentHashMap<String, String>()

    fun routes(root: Route) = with(root) {
        post("/auth") {
            if (call.user() == null) return@post call.unauthorized()
            call.json("""{"success":true}""")
        }
        get("/getConversations") {
            val me = call.user() ?: return@get call.unauthorized()
            val page = synchronized(conversations) {
                conversations.filter { digits(me.did) in it.members }
                    .sortedByDescending { it.lastSeq }
                    .page(call)
                    .map { c ->
                        val last = c.messages.last()
                        ConversationDto(c.id, c.participants, last.text, last.timestamp, c.unread[digits(me.did)] ?: 0)
                    }
            }
            call.json(Json.encodeToString(page))
        }
        get("/getMessages/{id}") {
            val me = call.user() ?: return@get call.unauthorized()
            val detail = synchronized(conversations) {
                find(call.parameters["id"], me)?.let { c -> ConversationDetail(c.participants, c.messages.asReversed().page(call)) }
            } ?: return@get call.json("""{"message":"Conversation not found"}""", HttpStatusCode.NotFound)
            call.json(Json.encodeToString(detail))
        }
        post("/send") {
            call.user() ?: return@post call.unauthorized()
            val body = json.decodeFromString<SendBody>(call.receiveText())
            val peer = body.to.firstOrNull()
                ?: return@post call.json("""{"message":"No recipient"}""", HttpStatusCode.BadRequest)
            val urls = body.media.map(::store)
            val members = setOf(digits(body.sender), digits(peer))
            synchronized(conversations) {
                val c = conversations.firstOrNull { it.members == members }
                    ?: Conversation((conversations.size + 1).toString(), listOf(body.sender, peer)).also { conversations += it }
                c.messages += MessageItem(body.sender, body.msg, urls, (System.currentTimeMillis() / 1000).toString())
                c.lastSeq = ++seq
                (c.members - digits(body.sender)).forEach { c.unread[it] = (c.unread[it] ?: 0) + 1 }
            }
            call.json("""{"success":true}""")
        }
        get("/markConversationAsRead/{id}") {
            val me = call.user() ?: return@get call.unauthorized()
            synchronized(conversations) { find(call.parameters["id"], me)?.unread?.put(digits(me.did), 0) }
                ?: return@get call.json("""{"message":"Conversation not found"}""", HttpStatusCode.NotFound)
            call.json("""{"success":true}""")
        }
        // Push registration (never called on desktop): the caller's OneSignal id per DID, kept in memory.
        post("/registerOneSignalId") {
            val me = call.user() ?: return@post call.unauthorized()
            pushIds[me.did] = json.decodeFromString<PushBody>(call.receiveText()).onesignalId
            call.json("""{"success":true}""")
        }
        post("/unregisterOneSignalId") {
            val me = call.user() ?: return@post call.unauthorized()
            pushIds.remove(me.did)
            call.json("""{"success":true}""")
        }
        get("/media/{id}") {
            val (type, bytes) = media[call.parameters["id"]]
                ?: return@get call.json("""{"message":"Not found"}""", HttpStatusCode.NotFound)
            call.respondBytes(bytes, type)
        }
    }

    private fun ApplicationCall.user(): User? {
        val pair = credential("Basic")?.let { runCatching { String(Base64.getDecoder().decode(it)) }.getOrNull() }
        return users.firstOrNull { "${it.did}:${it.messengerPassword}" == pair }
    }

    private suspend fun ApplicationCall.unauthorized() =
        json("""{"message":"Unauthorized"}""", HttpStatusCode.Unauthorized)

    private fun find(id: String?, me: User): Conversation? =
        conversations.firstOrNull { it.id == id && digits(me.did) in it.members }

    /** `data:<mime>;base64,<data>` -> the URL it is served back under. */
    private fun store(dataUrl: String): String {
        val type = ContentType.parse(dataUrl.removePrefix("data:").substringBefore(';'))
        val id = UUID.randomUUID().toString()
        media[id] = type to Base64.getDecoder().decode(dataUrl.substringAfter(','))
        return mediaBaseUrl + id
    }

    /** Pages are 1-based; `limit` items each. */
    private fun <T> List<T>.page(call: ApplicationCall): List<T> {
        val limit = call.request.queryParameters["limit"]?.toIntOrNull() ?: 50
        val page = call.request.queryParameters["page"]?.toIntOrNull() ?: 1
        return drop((page - 1).coerceAtLeast(0) * limit).take(limit)
    }

    private companion object {
        fun digits(did: String) = did.filter(Char::isDigit)
    }
}
