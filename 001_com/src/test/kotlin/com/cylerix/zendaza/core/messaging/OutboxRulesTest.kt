/*
 * Tests outbox rules against an in-memory SQLite database and a temporary attachment directory,
 * both created as fields of the test class. The first test calls classifyDeliveryFailure and
 * asOutboxFailure directly; the others use coordinated to build a real MessageOutboxRepositoryImpl
 * joined to a MessageOutboxCoordinator, replace the network send with a lambda, and use runTest's
 * virtual clock to watch retries and the final state of the rows.
 */
package com.cylerix.zendaza.core.messaging

import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import com.cylerix.zendaza.core.connectivity.NetworkMonitor
import com.cylerix.zendaza.core.session.DefaultSessionOwnership
import com.cylerix.zendaza.core.telemetry.NoOpAnalyticsTracker
import com.cylerix.zendaza.core.telemetry.NoOpCrashReporter
import com.cylerix.zendaza.data.local.MessageOutboxRepositoryImpl
import com.cylerix.zendaza.data.local.OutboxAttachmentStore
import com.cylerix.zendaza.data.local.ServerSend
import com.cylerix.zendaza.data.local.absorbLocalConversation
import com.cylerix.zendaza.data.local.db.ZendaZaDatabase
import com.cylerix.zendaza.data.local.reconcileLocalSends
import com.cylerix.zendaza.data.remote.AttachmentPreparationException
import com.cylerix.zendaza.data.remote.DeliveryVerdict
import com.cylerix.zendaza.data.remote.OutboxPartSender
import com.cylerix.zendaza.data.remote.asOutboxFailure
import com.cylerix.zendaza.data.remote.classifyDeliveryFailure
import com.cylerix.zendaza.domain.model.OutboxFailure
import com.cylerix.zendaza.domain.model.OutboxPart
import com.cylerix.zendaza.domain.model.OutboxResult
import io.ktor.client.network.sockets.ConnectTimeoutException
import java.io.IOException
import java.nio.file.Files
import java.util.Properties
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runTest
import okio.Path.Companion.toOkioPath

/** The outbox's delivery verdicts, retry schedule and merge with the server's copy, on SQLite in virtual time. */
@OptIn(ExperimentalCoroutinesApi::class)
class OutboxRulesTest {
    /**
     * IN_MEMORY with the schema creates the tables in a database private to this driver, so each
     * test class instance starts from empty tables.
     */
    private val db = ZendaZaDatabase(JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY, Properties(), ZendaZaDatabase.Schema))
    private val store = OutboxAttachmentStore(Files.createTempDirectory("outbox").toOkioPath())

    @Test
    fun deliveryFailuresAreJudgedByTheirCauseChain() {
        val timeout = ConnectTimeoutException("connect timed out", null)
        // The timeout is wrapped in a RuntimeException, so this checks that classification looks
        // past the outer exception to its cause.
        assertEquals(DeliveryVerdict.NotStarted, classifyDeliveryFailure(RuntimeException(timeout)))
        // NotStarted has no OutboxFailure of its own; the second test shows such a send is retried
        // and ends as Retryable only after the schedule runs out.
        assertNull(DeliveryVerdict.NotStarted.asOutboxFailure())
        // The outermost match decides: a preparation failure caused by a timeout is not retried silently.
        assertEquals(DeliveryVerdict.PreparationFailed, classifyDeliveryFailure(AttachmentPreparationException(timeout)))
        assertEquals(OutboxFailure.Retryable, DeliveryVerdict.PreparationFailed.asOutboxFailure())
        // A send that may have reached the server is never resent without asking.
        assertEquals(DeliveryVerdict.Unconfirmed, classifyDeliveryFailure(IOException("connection reset")))
        assertEquals(OutboxFailure.DeliveryUnknown, DeliveryVerdict.Unconfirmed.asOutboxFailure())
    }

    @Test
    fun aSendThatNeverStartsIsRetriedOnTheScheduleThenFailsRetryable() = runTest {
        val attempts = mutableListOf<Long>()
        // The fake send records the virtual time of each attempt and always fails with a connect
        // timeout, which classifies as NotStarted.
        val outbox = coordinated { attempts += testScheduler.currentTime; Result.failure(ConnectTimeoutException("timeout", null)) }
        assertEquals(OutboxResult.Applied, outbox.enqueue("m1", "c1", "+15550001006", "hi", emptyList()))
        // Ten minutes of virtual time lies well past the last attempt: the times show an immediate
        // try, then gaps of 5 s, 15 s, 30 s and 60 s, five attempts in all, after which the part
        // is Failed and Retryable.
        advanceTimeBy(10 * 60_000L)
        assertEquals(listOf(0L, 5_000L, 20_000L, 50_000L, 110_000L), attempts)
        // Outbox part ids are the message id with a part index, so the first part of m1 is m1-0.
        val row = db.messageOutboxQueries.selectById("m1-0").executeAsOne()
        assertEquals("Failed" to "Retryable", row.status to row.failure)
    }

    @Test
    fun anUnconfirmedSendFailsAtOnceAsDeliveryUnknown() = runTest {
        var attempts = 0
        // A reset connection classifies as Unconfirmed, so exactly one attempt is made and the row
        // records DeliveryUnknown instead of being retried.
        val outbox = coordinated { attempts++; Result.failure(IOException("connection reset")) }
        outbox.enqueue("m2", "c1", "+15550001006", "hi", emptyList())
        advanceTimeBy(10 * 60_000L)
        assertEquals(1, attempts)
        assertEquals("DeliveryUnknown", db.messageOutboxQueries.selectById("m2-0").executeAsOne().failure)
    }

    @Test
    fun eachServerCopyConfirmsOneLocalSendWithinFiveMinutesAndLocalThreadsAreAbsorbed() = runTest {
        // Both sends succeed at once; the two messages carry the same text to the same peer, which
        // is what makes the reconcile step below ambiguous.
        val outbox = coordinated { Result.success(Unit) }
        outbox.enqueue("a", "peer-+15550001006", "+15550001006", "same", emptyList())
        outbox.enqueue("b", "peer-+15550001006", "+15550001006", "same", emptyList())
        advanceTimeBy(10 * 60_000L)
        // Absorbing moves the locally created peer- thread under server id 42: its conversation
        // row is gone, and the outbox message b is later found under 42.
        absorbLocalConversation(db.conversationQueries, db.messageQueries, db.messageOutboxQueries, "+15550001006", "42")
        assertNull(db.conversationQueries.selectById("peer-+15550001006").executeAsOneOrNull())
        // Both local sends happen at virtual time 0, so the copy at 0 confirms one of them (a) and
        // late, 5 minutes plus 1 ms later, lies outside the window for both and confirms none.
        val late = ServerSend("same", false, 5 * 60_000L + 1)
        reconcileLocalSends(db.messageQueries, db.messageOutboxQueries, "42", "acct", listOf(ServerSend("same", false, 0), late), store)
        // One copy confirms one send; the other, sent more than five minutes apart, stays queued.
        assertEquals(listOf("b-0"), db.messageOutboxQueries.selectAllPartIds().executeAsList())
        // The unconfirmed send b stays in conversation 42 as a message as well as in the outbox,
        // so the absorbed thread still shows it.
        assertEquals(listOf("b-0"), db.messageQueries.selectByConversation("42").executeAsList().map { it.id })
    }

    /** The outbox and its coordinator as the graph joins them, with [send] in place of the HTTP sender. */
    private suspend fun TestScope.coordinated(send: suspend (OutboxPart) -> Result<Unit>): MessageOutboxRepositoryImpl {
        // The dispatcher shares testScheduler, so work in the outbox and the coordinator runs
        // under advanceTimeBy, and now reads the same virtual clock.
        val dispatcher = StandardTestDispatcher(testScheduler)
        val ownership = DefaultSessionOwnership(dispatcher)
        val now = { testScheduler.currentTime }
        val outbox = MessageOutboxRepositoryImpl(db, ownership, store, now, dispatcher)
        // Rows for all three conversation ids the tests use exist up front, with the same peer
        // number, so enqueue and absorb always find an existing conversation.
        listOf("c1", "peer-+15550001006", "42").forEach {
            db.conversationQueries.upsert(it, "Frank", "+15550001006", "", "Text", 0, 0)
        }
        // The network is always online and never reports a change, so only the retry schedule
        // drives new attempts.
        val online = object : NetworkMonitor {
            override val isOnline = MutableStateFlow(true)
            override val changes = emptyFlow<Unit>()
        }
        val sender = object : OutboxPartSender {
            override suspend fun send(part: OutboxPart) = send(part)
        }
        // The coordinator is kept only for its side effects; it runs in backgroundScope, which
        // runTest cancels when the test ends.
        MessageOutboxCoordinator(outbox, sender, NoOpAnalyticsTracker, NoOpCrashReporter, ownership, online, backgroundScope, now)
        // The session begins for account acct, the account the reconcile test passes, once the
        // outbox and coordinator both exist.
        ownership.begin("acct")
        return outbox
    }
}
