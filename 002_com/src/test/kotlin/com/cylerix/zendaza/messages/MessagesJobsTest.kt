/*
 * Runs messaging jobs end to end. Peer seeds conversations on the HTTPS messenger before the app
 * signs in; the tests then drive the Messages list, a thread, the new-message form and the service
 * actions, and check both view state and what Peer reads back from the server. Each test signs in
 * on a fresh graph, and stopKoin afterwards frees the global context for the next. openThread
 * picks the conversation from the Messages list and waits until the thread shows messages; send
 * types a text and then sends it. The restart test sends to a silent local server, ends the
 * session and starts the graph again on the same home, where the stuck message must come back as
 * failed.
 */
package com.cylerix.zendaza.messages

import com.cylerix.zendaza.core.media.MediaRejection
import com.cylerix.zendaza.core.media.VideoSource
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.data.local.TokenStorage
import com.cylerix.zendaza.domain.model.DraftVideoInput
import com.cylerix.zendaza.domain.model.DraftVideoSource
import com.cylerix.zendaza.domain.model.OutboxFailure
import com.cylerix.zendaza.domain.model.OutboxStatus
import com.cylerix.zendaza.presentation.RootViewModel
import com.cylerix.zendaza.presentation.features.login.LoginType
import com.cylerix.zendaza.presentation.features.messages.MessageThreadEvent
import com.cylerix.zendaza.presentation.features.messages.MessageThreadIntent
import com.cylerix.zendaza.presentation.features.messages.MessageThreadViewModel
import com.cylerix.zendaza.presentation.features.messages.MessagesIntent
import com.cylerix.zendaza.presentation.features.messages.MessagesLoadState
import com.cylerix.zendaza.presentation.features.messages.MessagesViewModel
import com.cylerix.zendaza.presentation.features.newmessage.NewMessageEvent
import com.cylerix.zendaza.presentation.features.newmessage.NewMessageIntent
import com.cylerix.zendaza.presentation.features.newmessage.NewMessageViewModel
import com.cylerix.zendaza.presentation.features.serviceactions.ServiceActionsEvent
import com.cylerix.zendaza.presentation.features.serviceactions.ServiceActionsIntent
import com.cylerix.zendaza.presentation.features.serviceactions.ServiceActionsViewModel
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import kotlin.concurrent.thread
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.Koin
import org.koin.core.context.stopKoin

/**
 * Messages through the graph main() starts, down to the stub messenger over HTTPS and
 * SQLite. Erin uses the app; Frank and a few unknown numbers write to her through [Peer].
 */
class MessagesJobsTest {
    @AfterTest
    fun stop() = stopKoin()

    @Test
    fun conversationListPagesAndShowsTheServersUnreadCount() = runBlocking<Unit> {
        // 51 distinct senders, each +1777 followed by a seven-digit zero-padded index, give 51
        // conversations, and three texts from one more number make a 52nd with three unread; a
        // page holds 50, so hasMore must be true.
        repeat(51) { Peer.send("+1777%07d".format(it), ERIN, "seed $it") }
        repeat(3) { Peer.send("+17779999999", ERIN, "unread $it") }
        val list = signedIn().get<MessagesViewModel>()
        // The condition accepts any size from 50 up, and the assert below then pins the first page
        // to exactly 50.
        val first = list.viewState.await { it.loadState == MessagesLoadState.Ready && it.hasMore && it.conversations.size >= 50 }
        assertEquals(50, first.conversations.size)
        // hasUnseenMessages lands in the row's badge count.
        assertEquals(3, first.conversations.single { it.peerNumber == "+17779999999" }.unreadCount)
        list.sendIntent(MessagesIntent.LoadMore)
        // The server may also hold conversations from other tests, so after LoadMore only a lower
        // bound above 51 is checked.
        list.viewState.await { !it.hasMore && it.conversations.size > 51 }
    }

    @Test
    fun openingAThreadReadsItMarksItReadAndLoadsOlderPages() = runBlocking<Unit> {
        // 55 messages overflow a 50-message page, so the thread opens with hasMore and the oldest,
        // "older 0", shows only after LoadMore.
        repeat(55) { Peer.send(FRANK, ERIN, "older $it") }
        val koin = signedIn()
        val conversation = koin.conversationWith(FRANK)
        // At least, because earlier tests may have left more unread messages from the same sender.
        assertTrue(conversation.unreadCount >= 55)
        val thread = koin.get<MessageThreadViewModel>()
        thread.sendIntent(MessageThreadIntent.SetConversation(conversation))
        assertEquals(50, thread.viewState.await { it.hasMore }.messages.size)
        thread.sendIntent(MessageThreadIntent.LoadMore)
        thread.viewState.await { s -> s.messages.any { it.text == "older 0" } }
        // Opening the thread marks it read on the server, so hasUnseenMessages there drops to 0.
        assertEquals(0, Peer.conversation(ERIN, FRANK)["hasUnseenMessages"]!!.jsonPrimitive.content.toInt())
    }

    @Test
    fun aTextGoesOutFailsOnRefusalAndIsSentOnRetry() = runBlocking<Unit> {
        Peer.send(FRANK, ERIN, "ping")
        val koin = signedIn()
        // The ping sent first makes sure the conversation exists for openThread to find.
        val thread = koin.openThread(FRANK)
        thread.send("hello frank")
        thread.viewState.await { s -> s.messages.any { it.text == "hello frank" && it.delivered() } }
        assertTrue("hello frank" in Peer.texts(FRANK, ERIN))

        // The server refuses a wrong credential: failed, retried without asking once it is right again.
        val tokens = koin.get<TokenStorage>()
        // The working messenger token is kept so it can be restored; the value saved in its place
        // makes the server refuse the next send.
        val credential = tokens.getMessengerToken()!!
        tokens.saveMessengerToken("bm9ib2R5Om5vdGhpbmc=")
        thread.send("second try")
        val failed = thread.viewState.await { s -> s.messages.any { it.deliveryStatus == OutboxStatus.Failed } }
            .messages.single { it.text == "second try" }
        // A refused send is marked Retryable, so Retry sends again at once and unconfirmedRetryId
        // stays null.
        assertEquals(OutboxFailure.Retryable, failed.deliveryFailure)
        tokens.saveMessengerToken(credential)
        thread.sendIntent(MessageThreadIntent.Retry(failed.id))
        thread.viewState.await { s -> s.messages.any { it.text == "second try" && it.delivered() } }
        assertNull(thread.viewState.value.unconfirmedRetryId)
        assertTrue("second try" in Peer.texts(FRANK, ERIN))
    }

    @Test
    fun newMessageToATypedNumberOpensTheThreadAndReachesThem() = runBlocking<Unit> {
        val compose = signedIn().get<NewMessageViewModel>()
        compose.sendIntent(NewMessageIntent.Open(1))
        compose.sendIntent(NewMessageIntent.SetTo(FRANK))
        compose.sendIntent(NewMessageIntent.InputChanged("new to frank"))
        compose.sendIntent(NewMessageIntent.Send)
        // Opened fires once the thread is ready, but delivery to the server happens on its own, so
        // the server is polled below.
        val opened = compose.viewEvents.filterIsInstance<NewMessageEvent.Opened>().await { true }
        assertEquals(FRANK, opened.conversation.peerNumber)
        // Polls the server up to 50 times, 200 ms apart, before the final assert.
        repeat(50) { if ("new to frank" !in Peer.texts(FRANK, ERIN)) Thread.sleep(200) }
        assertTrue("new to frank" in Peer.texts(FRANK, ERIN))
    }

    @Test
    fun messagingAPersonFromAContactOpensTheirConversation() = runBlocking<Unit> {
        val actions = signedIn().get<ServiceActionsViewModel>()
        // Opening a conversation from a contact carries both the number and the display name into
        // it.
        actions.sendIntent(ServiceActionsIntent.OpenConversation("Dave", "+15550001004"))
        val opened = actions.viewEvents.filterIsInstance<ServiceActionsEvent.ConversationOpened>().await { true }
        assertEquals("+15550001004", opened.conversation.peerNumber)
        assertEquals("Dave", opened.conversation.peerName)
    }

    @Test
    fun imagesFromFileAndClipboardAndAVideoGoOutTogether() = runBlocking<Unit> {
        Peer.send(FRANK, ERIN, "send me media")
        val thread = signedIn().openThread(FRANK)
        // attachmentReceiver returns a function that takes image bytes the way a file pick or a
        // paste would; isAttaching false means processing finished.
        thread.attachmentReceiver()(listOf(png(0xff0000)))
        thread.viewState.await { it.pendingAttachments.size == 1 && !it.isAttaching }
        thread.sendIntent(MessageThreadIntent.AddAttachments(listOf(png(0x00ff00))))
        thread.viewState.await { it.pendingAttachments.size == 2 && !it.isAttaching }
        // Index 1 is the green image added second, so the red one stays in the tray.
        thread.sendIntent(MessageThreadIntent.RemoveAttachment(1))
        thread.viewState.await { it.pendingAttachments.size == 1 }
        // videoReceiver takes a DraftVideoSource; source() wraps the small MP4 bytes in one.
        thread.videoReceiver()(source(mp4()))
        thread.viewState.await { it.pendingAttachments.size == 2 && !it.isAttaching }
        thread.send("two media")
        thread.viewState.await { s -> s.messages.any { it.text == "two media" && it.delivered() } }
        val media = Peer.media(FRANK, ERIN, "two media")
        // Two media parts reach the server: the red image and the video.
        assertEquals(2, media.size)
        // A paste of more images than one message may carry is refused, not attached.
        thread.sendIntent(MessageThreadIntent.AddAttachments(List(11) { png() }))
        val refused = thread.viewEvents.filterIsInstance<MessageThreadEvent.AttachmentsRefused>().await { true }
        assertEquals(MediaRejection.TooManyImages, refused.reason)
        assertTrue(thread.viewState.value.pendingAttachments.isEmpty())
    }

    @Test
    fun aReceivedImageIsCopiedAndAReceivedVideoOpensFromALocalFile() = runBlocking<Unit> {
        // One message carries both an image and a video, and the thread lists both in the
        // message's images.
        Peer.send(FRANK, ERIN, "look", listOf("image/png" to png(), "video/mp4" to mp4()))
        val thread = signedIn().openThread(FRANK)
        // The PNG was sent first and the MP4 second, and the code destructures them in that order.
        val (image, video) = thread.viewState.await { s -> s.messages.any { it.images.size == 2 } }
            .messages.last { it.images.size == 2 }.images
        thread.sendIntent(MessageThreadIntent.CopyImage(image))
        val copied = thread.viewEvents.filterIsInstance<MessageThreadEvent.CopyImageBytes>().await { true }
        // ImageIO.read returns null when the bytes are not an image it can decode, so this checks
        // the copy is a real image.
        assertNotNull(ImageIO.read(copied.bytes!!.inputStream()))
        thread.sendIntent(MessageThreadIntent.OpenVideo(video))
        val play = thread.viewEvents.filterIsInstance<MessageThreadEvent.PlayVideo>().await { true }
        // The received video is played from a downloaded local file, not streamed, and that file
        // must not be empty.
        assertTrue(File(assertIs<VideoSource.LocalFile>(play.source).path).length() > 0)
    }

    /** Retrying a failed message and the outbox across a restart: a part cut off mid-send is found again under the restored session. */
    @Test
    fun aSendCutOffByARestartIsRetriedAfterTheConfirmDialog() = runBlocking<Unit> {
        Peer.send(FRANK, ERIN, "before restart")
        // The sign-in uses LoginType.BOTH.
        val koin = signedIn(LoginType.BOTH)
        val thread = koin.openThread(FRANK)
        // SilentServer accepts the connection but never answers, so the send hangs in Sending.
        val silent = SilentServer()
        val messenger = System.getProperty("zendaza.messengerBaseUrl")
        // Messages sent while this property points at the silent server never get a reply.
        System.setProperty("zendaza.messengerBaseUrl", "http://127.0.0.1:${silent.port}/")
        try {
            thread.send("cut off")
            // The Sending state must be reached before the session ends, or there would be no
            // cut-off part to find after the restart.
            thread.viewState.await { s -> s.messages.any { it.text == "cut off" && it.deliveryStatus == OutboxStatus.Sending } }
            // The process ends here: its session work stops and the part stays Sending in SQLite.
            koin.get<SessionOwnership>().invalidate()
        } finally {
            // The finally block puts the real messenger URL back even if the wait above times out,
            // and close() drops the held sockets.
            System.setProperty("zendaza.messengerBaseUrl", messenger)
            silent.close()
        }
        stopKoin()

        // fresh = false keeps the preferences, the home directory and therefore the SQLite outbox
        // from before the stop.
        val restarted = startApp(fresh = false)
        restarted.get<RootViewModel>()
        val again = restarted.openThread(FRANK)
        val unknown = again.viewState.await { s -> s.messages.any { it.text == "cut off" && it.deliveryStatus == OutboxStatus.Failed } }
            .messages.single { it.text == "cut off" }
        // A part still Sending when the process ended comes back Failed with DeliveryUnknown,
        // since the server may or may not have taken it.
        assertEquals(OutboxFailure.DeliveryUnknown, unknown.deliveryFailure)
        again.sendIntent(MessageThreadIntent.Retry(unknown.id))
        // Retrying a DeliveryUnknown failure only asks for confirmation: unconfirmedRetryId
        // becomes the message id and nothing is sent until ConfirmUnconfirmedRetry.
        assertEquals(unknown.id, again.viewState.await { it.unconfirmedRetryId != null }.unconfirmedRetryId)
        again.sendIntent(MessageThreadIntent.ConfirmUnconfirmedRetry(unknown.id))
        again.viewState.await { s -> s.messages.any { it.text == "cut off" && it.delivered() } }
        assertTrue("cut off" in Peer.texts(FRANK, ERIN))
    }

    /**
     * Resolves a thread, points it at the peer's conversation as the Messages list shows it, and
     * returns once the thread has messages.
     */
    private suspend fun Koin.openThread(peer: String): MessageThreadViewModel = get<MessageThreadViewModel>().also {
        it.sendIntent(MessageThreadIntent.SetConversation(conversationWith(peer)))
        it.viewState.await { s -> s.messages.isNotEmpty() }
    }

    private fun MessageThreadViewModel.send(text: String) {
        sendIntent(MessageThreadIntent.InputChanged(text))
        sendIntent(MessageThreadIntent.Send)
    }

    /** Sent, or already replaced by the server's copy of it. */
    private fun com.cylerix.zendaza.domain.model.Message.delivered() =
        isOutgoing && (deliveryStatus == OutboxStatus.Sent || deliveryStatus == null)

    /**
     * Hands the bytes over as one DraftVideoInput whose read fills from an in-memory stream,
     * returning -1 at the end as InputStream does.
     */
    private fun source(bytes: ByteArray) = object : DraftVideoSource {
        override suspend fun read(consume: (DraftVideoInput) -> Unit) {
            val stream = bytes.inputStream()
            consume(object : DraftVideoInput {
                override val byteCount: Long = bytes.size.toLong()
                override fun read(buffer: ByteArray): Int = stream.read(buffer)
            })
        }
    }

    /** Takes connections and never answers them. */
    private class SilentServer : AutoCloseable {
        /**
         * Port 0 lets the system pick a free port, which port then exposes.
         */
        private val server = ServerSocket(0)
        /**
         * Accepted sockets are kept open in this list so no reply or close ever reaches the client
         * until close().
         */
        private val held = CopyOnWriteArrayList<Socket>()
        val port = server.localPort

        init {
            // Closing the server socket makes accept throw; runCatching swallows that, which ends
            // the daemon loop.
            thread(isDaemon = true) { runCatching { while (true) held += server.accept() } }
        }

        override fun close() {
            server.close()
            held.forEach { it.close() }
        }
    }
}
