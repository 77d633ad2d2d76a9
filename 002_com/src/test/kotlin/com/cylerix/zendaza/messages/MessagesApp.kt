package com.cylerix.zendaza.messages

import com.cylerix.zendaza.StandIns
import com.cylerix.zendaza.di.desktopSipModule
import com.cylerix.zendaza.di.initKoin
import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.presentation.features.login.LoginIntent
import com.cylerix.zendaza.presentation.features.login.LoginType
import com.cylerix.zendaza.presentation.features.login.LoginViewModel
import com.cylerix.zendaza.presentation.features.messages.MessagesViewModel
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.io.path.createTempDirectory
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.Base64
import java.util.prefs.Preferences
import javax.imageio.ImageIO
import kotlin.test.assertNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.Koin

/** Erin (1005) uses the app in these tests; Frank (1006) is the other side, spoken over HTTPS. */
internal const val ERIN = "+15550001005"
internal const val FRANK = "+15550001006"

/** Starts the graph as main() does; [fresh] forgets the settings, credentials and database first. */
internal fun startApp(fresh: Boolean = true): Koin {
    StandIns.domain
    if (fresh) {
        Preferences.userRoot().node("com/cylerix/zendaza").clear()
        // A fresh home: an earlier graph may still hold its database open.
        System.setProperty("user.home", createTempDirectory(File("target").toPath(), "home").toString())
    }
    return initKoin { modules(desktopSipModule) }.koin
}

/** Fills the login form as Erin and submits it. */
internal suspend fun Koin.logIn(type: LoginType = LoginType.SMS) = get<LoginViewModel>().run {
    listOf(
        LoginIntent.LoginTypeChanged(type), LoginIntent.SipUsernameChanged("1005"),
        LoginIntent.SipPasswordChanged("erin-sip"), LoginIntent.SipDomainChanged(StandIns.domain),
        LoginIntent.SipPortChanged(StandIns.sipPort.toString()), LoginIntent.SmsUsernameChanged(ERIN),
        LoginIntent.SmsPasswordChanged("erin-sms"),
    ).forEach(::sendIntent)
    sendIntent(LoginIntent.Submit)
    assertNull(viewState.await { !it.isLoading }.error)
}

internal suspend fun signedIn(type: LoginType = LoginType.SMS): Koin = startApp().also { it.logIn(type) }

/** The conversation with [peer] as the Messages list shows it after a refresh. */
internal suspend fun Koin.conversationWith(peer: String): Conversation =
    get<MessagesViewModel>().viewState.await { s -> s.conversations.any { it.peerNumber == peer } }
        .conversations.first { it.peerNumber == peer }

internal suspend fun <T> Flow<T>.await(done: (T) -> Boolean): T = withTimeout(30_000) { first(done) }

internal fun png(rgb: Int = 0x3366cc): ByteArray = ByteArrayOutputStream().also {
    val image = BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, rgb) }
    ImageIO.write(image, "png", it)
}.toByteArray()

/** A few ISO boxes: enough for the app to take it as an MP4 video. */
internal fun mp4(): ByteArray {
    fun box(type: String, body: ByteArray) =
        java.nio.ByteBuffer.allocate(8 + body.size).putInt(8 + body.size).put(type.toByteArray()).put(body).array()
    return box("ftyp", "isom".toByteArray() + ByteArray(4) + "isommp41".toByteArray()) +
        box("moov", box("mvhd", ByteArray(100))) + box("mdat", ByteArray(2048) { it.toByte() })
}

/** The messenger API as another user's phone speaks it. */
internal object Peer {
    private val http = StandIns.domain.let { HttpClient.newHttpClient() }
    private val passwords = mapOf(ERIN to "erin-sms", FRANK to "frank-sms", "+15550001001" to "alice-sms")

    /** Sends as [sender]; a DID no user has is sent with Alice's credentials (the stub takes the body's sender). */
    fun send(sender: String, to: String, text: String, media: List<Pair<String, ByteArray>> = emptyList()) {
        val auth = if (sender in passwords) sender else "+15550001001"
        val body = """{"sender":"$sender","to":["$to"],"msg":"$text","media":[${
            media.joinToString(",") { (mime, bytes) -> "\"data:$mime;base64,${Base64.getEncoder().encodeToString(bytes)}\"" }
        }]}"""
        call(auth, "send", HttpRequest.BodyPublishers.ofString(body))
    }

    /** [user]'s conversation with [peer] as the server lists it. */
    fun conversation(user: String, peer: String): JsonObject =
        Json.parseToJsonElement(call(user, "getConversations?limit=50&page=1")).jsonArray
            .map { it.jsonObject }.first { c -> c["participants"]!!.jsonArray.any { it.jsonPrimitive.content == peer } }

    /** The texts of [user]'s conversation with [peer], newest first. */
    fun texts(user: String, peer: String): List<String> {
        val id = conversation(user, peer)["conversationId"]!!.jsonPrimitive.content
        return (Json.parseToJsonElement(call(user, "getMessages/$id?limit=50&page=1")).jsonObject["messages"] as JsonArray)
            .map { it.jsonObject["text"]!!.jsonPrimitive.content }
    }

    fun media(user: String, peer: String, text: String): List<String> {
        val id = conversation(user, peer)["conversationId"]!!.jsonPrimitive.content
        return (Json.parseToJsonElement(call(user, "getMessages/$id?limit=50&page=1")).jsonObject["messages"] as JsonArray)
            .map { it.jsonObject }.first { it["text"]!!.jsonPrimitive.content == text }["media"]!!.jsonArray
            .map { it.jsonPrimitive.content }
    }

    private fun call(user: String, path: String, body: HttpRequest.BodyPublisher? = null): String {
        val basic = Base64.getEncoder().encodeToString("$user:${passwords.getValue(user)}".toByteArray())
        val request = HttpRequest.newBuilder(URI("https://127.0.0.1:${StandIns.httpsPort}/$path"))
            .header("Authorization", "Basic $basic").header("Content-Type", "application/json")
            .apply { if (body == null) GET() else POST(body) }.build()
        val response = http.send(request, HttpResponse.BodyHandlers.ofString())
        check(response.statusCode() == 200) { "$path answered ${response.statusCode()}" }
        return response.body()
    }
}
