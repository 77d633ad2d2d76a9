package com.cylerix.zendaza.calls

import com.cylerix.zendaza.StandIns
import com.cylerix.zendaza.core.telemetry.FileCrashReporter
import com.cylerix.zendaza.di.desktopSipModule
import com.cylerix.zendaza.di.initKoin
import com.cylerix.zendaza.domain.repository.SipRepository
import com.cylerix.zendaza.presentation.features.login.LoginEvent
import com.cylerix.zendaza.presentation.features.login.LoginIntent
import com.cylerix.zendaza.presentation.features.login.LoginType
import com.cylerix.zendaza.presentation.features.login.LoginViewModel
import java.io.File
import kotlin.io.path.createTempDirectory
import java.util.prefs.Preferences
import kotlin.test.fail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.Koin
import org.koin.core.context.stopKoin

/** The app's graph as main() starts it, on a fresh data folder, talking to [StandIns]. */
class CallsApp : AutoCloseable {
    val koin: Koin
    private val screens = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    init {
        StandIns.domain
        // A fresh home for each graph: an earlier graph may still hold its database open.
        val home = createTempDirectory(File("target").toPath(), "home").toFile()
        System.setProperty("user.home", home.path)
        // Settings (presence, recents watermark) live in the JVM's preferences, not the data folder.
        Preferences.userRoot().node("com/cylerix/zendaza").clear()
        koin = initKoin(crashReporter = FileCrashReporter(File(home, "logs"))) { modules(desktopSipModule) }.koin
    }

    inline fun <reified T : Any> get(): T = koin.get()

    /** Signs in for voice only through the login screen's ViewModel, as a new user would. */
    fun signIn(ext: String, password: String) {
        val login = get<LoginViewModel>()
        listOf(
            LoginIntent.LoginTypeChanged(LoginType.VOICE), LoginIntent.SipUsernameChanged(ext),
            LoginIntent.SipPasswordChanged(password), LoginIntent.SipDomainChanged(StandIns.domain),
            LoginIntent.SipPortChanged(StandIns.sipPort.toString()), LoginIntent.Submit,
        ).forEach(login::sendIntent)
        await(login.viewEvents) { it == LoginEvent.LoggedIn }
    }

    /** Keeps [state] collected, as a shown screen does (its ViewModel reads state only while it is). */
    fun <T> shown(state: StateFlow<T>): StateFlow<T> = state.also { screens.launch { it.collect {} } }

    override fun close() {
        screens.cancel()
        runBlocking { get<SipRepository>().unregister() }
        stopKoin()
    }
}

/** The first value of [flow] that [predicate] accepts, within ten seconds. */
fun <T> await(flow: Flow<T>, timeoutMillis: Long = 10_000, predicate: (T) -> Boolean): T = runBlocking {
    var last: T? = null
    withTimeoutOrNull(timeoutMillis) { flow.first { last = it; predicate(it) } } ?: fail("timed out; last seen: $last")
}
