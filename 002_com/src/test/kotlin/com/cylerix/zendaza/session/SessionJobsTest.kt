/*
 * Runs sign-in and session jobs end to end as user 1003. It covers welcome and login, form errors,
 * remember-me, session restore, adding voice to an SMS session, the connecting screen,
 * registration retry, logout, presence, profile edits, theme and codec settings. start builds the
 * same graph as main() and, when fresh, clears the stored preferences and the credentials file
 * under user.home. restart stops the global graph and starts again without clearing, which is how
 * the tests check what survives a launch. FakeRegistrar is a UDP socket that answers each REGISTER
 * with a settable reply and records every line, so a test can make registration fail and count
 * attempts.
 */
package com.cylerix.zendaza.session

import com.cylerix.zendaza.StandIns
import com.cylerix.zendaza.data.local.TokenStorage
import com.cylerix.zendaza.di.desktopSipModule
import com.cylerix.zendaza.di.initKoin
import com.cylerix.zendaza.domain.model.AudioCodec
import com.cylerix.zendaza.domain.model.SipRegistrationState
import com.cylerix.zendaza.domain.model.ThemeMode
import com.cylerix.zendaza.domain.model.UserStatus
import com.cylerix.zendaza.domain.repository.AuthRepository
import com.cylerix.zendaza.domain.repository.SessionState
import com.cylerix.zendaza.domain.repository.SipMediaProfileRepository
import com.cylerix.zendaza.domain.usecase.GetActiveSipAccountUseCase
import com.cylerix.zendaza.domain.usecase.ObserveRegistrationUseCase
import com.cylerix.zendaza.domain.usecase.ObserveUserStatusUseCase
import com.cylerix.zendaza.domain.usecase.UnregisterUseCase
import com.cylerix.zendaza.presentation.RootDestination
import com.cylerix.zendaza.presentation.RootIntent
import com.cylerix.zendaza.presentation.RootViewModel
import com.cylerix.zendaza.presentation.VoiceBootstrap
import com.cylerix.zendaza.presentation.features.editprofile.EditProfileEvent
import com.cylerix.zendaza.presentation.features.editprofile.EditProfileIntent
import com.cylerix.zendaza.presentation.features.editprofile.EditProfileViewModel
import com.cylerix.zendaza.presentation.features.login.LoginError
import com.cylerix.zendaza.presentation.features.login.LoginIntent
import com.cylerix.zendaza.presentation.features.login.LoginType
import com.cylerix.zendaza.presentation.features.login.LoginViewModel
import com.cylerix.zendaza.presentation.features.profile.ProfileIntent
import com.cylerix.zendaza.presentation.features.profile.ProfileViewModel
import com.cylerix.zendaza.presentation.features.settings.SettingsIntent
import com.cylerix.zendaza.presentation.features.settings.SettingsViewModel
import com.cylerix.zendaza.presentation.features.shell.ShellIntent
import com.cylerix.zendaza.presentation.features.shell.ShellViewModel
import com.cylerix.zendaza.presentation.features.theme.ThemeViewModel
import com.cylerix.zendaza.presentation.model.RegistrationAlert
import com.cylerix.zendaza.sip.audioNames
import com.cylerix.zendaza.sip.registrationCodecs
import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import java.util.prefs.Preferences
import kotlin.concurrent.thread
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.koin.core.Koin
import org.koin.core.context.stopKoin

/**
 * Sign in, session, profile and settings through the graph main() starts, down to the stub
 * server over HTTPS and the PBX through the C library. Carol (1003) signs in; a [FakeRegistrar]
 * plays the PBX where a test needs the registration to fail.
 */
class SessionJobsTest {
    /** The graph outlives stopKoin; ending its session keeps it from registering the one phone again. */
    @AfterTest
    fun stop() = runBlocking {
        // koin() reads whichever graph the last start or restart put in the global context.
        koin().get<AuthRepository>().endSession()
        koin().get<UnregisterUseCase>()()
        stopKoin()
    }

    @Test
    fun welcomeThenBothLoginReachesTheTabsWithTheServersName() = runBlocking<Unit> {
        val koin = start(fresh = true)
        val root = koin.get<RootViewModel>()
        // A fresh start with nothing stored opens on Welcome, and WelcomeContinue moves on to
        // Login.
        assertEquals(RootDestination.Welcome, root.viewState.value.destination)
        root.sendIntent(RootIntent.WelcomeContinue)
        root.await { it.destination == RootDestination.Login }
        // logIn returns the form once it stopped loading, so a null error means the sign-in went
        // through.
        assertNull(koin.logIn(LoginType.BOTH).error)
        root.await { it.destination == RootDestination.Main && it.voiceSessionActive && it.smsSessionActive }
        // CoreTokenFetcher stores the extension name the login answered with; the profile shows it.
        koin.awaitServerName()
        // The profile shows the server's name only after it is stored, and it must also report a
        // registered phone.
        koin.get<ProfileViewModel>().viewState.await { it.name == "Carol" && it.isRegistered }
    }

    @Test
    fun wrongPasswordsAndEmptyFieldsAreAnsweredOnTheForm() = runBlocking<Unit> {
        val koin = start(fresh = true)
        // An empty SMS password never reaches a server.
        assertEquals(LoginError.Generic, koin.logIn(LoginType.SMS, smsPassword = "").error)
        // The PBX refuses the SIP password (REGFAIL 401).
        assertEquals(LoginError.InvalidCredentials, koin.logIn(LoginType.VOICE, sipPassword = "nope").error)
        // The messenger refuses the SMS password after the voice half was staged: both halves roll back.
        assertEquals(LoginError.InvalidCredentials, koin.logIn(LoginType.BOTH, smsPassword = "nope").error)
        assertNull(koin.get<GetActiveSipAccountUseCase>()())
        assertFalse(koin.get<SessionState>().isLoggedIn())
    }

    @Test
    fun rememberMeFillsTheFormOnTheNextStart() = runBlocking<Unit> {
        // With remember set, the form's contents are kept for the next start.
        assertNull(start(fresh = true).logIn(LoginType.BOTH, remember = true).error)
        val form = restart().get<LoginViewModel>().viewState.value
        assertTrue(form.rememberMe)
        // The pre-filled values in order: SIP user, SIP password, domain, SMS user, SMS password.
        assertEquals(listOf("1003", "carol-sip", StandIns.domain, "+15550001003", "carol-sms"),
            listOf(form.sipUsername, form.sipPassword, form.sipDomain, form.smsUsername, form.smsPassword))
    }

    @Test
    fun theSessionIsRestoredAndRegisteredOnTheNextStart() = runBlocking<Unit> {
        assertNull(start(fresh = true).logIn(LoginType.BOTH).error)
        // Nothing is cleared on restart, so the stored session brings the app straight to Main
        // with both halves active.
        val koin = restart()
        koin.get<RootViewModel>().await { it.destination == RootDestination.Main && it.voiceSessionActive && it.smsSessionActive }
        koin.get<ObserveRegistrationUseCase>()().await { it == SipRegistrationState.Registered }
    }

    @Test
    fun aSessionWithoutItsStoredCredentialsIsNotRestored() = runBlocking<Unit> {
        assertNull(start(fresh = true).logIn(LoginType.BOTH).error)
        stopKoin()
        // Only the credentials file is removed; the preferences stay, yet the app still opens on
        // Welcome, logged out.
        File(home, ".config/zendaza/credentials.properties").delete()
        val koin = start()
        assertEquals(RootDestination.Welcome, koin.get<RootViewModel>().viewState.value.destination)
        assertFalse(koin.get<SessionState>().isLoggedIn())
    }

    @Test
    fun theVoicePaneAddsCallsToAnSmsSession() = runBlocking<Unit> {
        val koin = start(fresh = true)
        val root = koin.get<RootViewModel>()
        assertNull(koin.logIn(LoginType.SMS).error)
        // An SMS-only session reaches Main with voice inactive.
        root.await { it.destination == RootDestination.Main && !it.voiceSessionActive }
        // The Dialer/Recents pane is a second LoginViewModel on VOICE.
        assertNull(koin.logIn(LoginType.VOICE).error)
        root.await { it.destination == RootDestination.Main && it.voiceSessionActive && it.smsSessionActive }
    }

    @Test
    fun connectingScreenRetriesAndGoesBackToLogin() = runBlocking<Unit> {
        FakeRegistrar().use { pbx ->
            assertNull(start(fresh = true).logIn(LoginType.VOICE, port = pbx.port).error)
            // From here every REGISTER gets REGFAIL 401, so the restored session stops on the
            // connecting screen with a failed bootstrap.
            pbx.reply = "REGFAIL 401"
            val root = restart().get<RootViewModel>()
            root.await { it.destination == RootDestination.Connecting && it.bootstrap == VoiceBootstrap.Failed }
            // Retry registers again (and fails again here); Back to login logs out.
            root.sendIntent(RootIntent.Retry)
            // Counts every REGISTER since the login, so three shows another attempt after the
            // login and the restored start; it is polled every 20 ms for up to 10 seconds.
            withTimeout(10_000) { while (pbx.lines.count { it.startsWith("REGISTER ") } < 3) delay(20) }
            root.await { it.bootstrap == VoiceBootstrap.Failed }
            root.sendIntent(RootIntent.Logout)
            root.await { it.destination == RootDestination.Welcome }
            // koin() is needed because restart built a new graph.
            assertFalse(koin().get<SessionState>().isLoggedIn())
        }
    }

    @Test
    fun registrationAlertRetryRegistersAgain() = runBlocking<Unit> {
        FakeRegistrar().use { pbx ->
            val koin = start(fresh = true)
            assertNull(koin.logIn(LoginType.VOICE, port = pbx.port).error)
            val shell = koin.get<ShellViewModel>()
            pbx.reply = "REGFAIL 401"
            shell.sendIntent(ShellIntent.RetryRegistration)
            // Waits until the retry has finished and the alert shows the refused credentials.
            shell.viewState.await { it.registrationAlert == RegistrationAlert.InvalidCredentials && !it.retryingRegistration }
            pbx.reply = "REGISTERED"
            shell.sendIntent(ShellIntent.RetryRegistration)
            shell.viewState.await { it.registrationAlert == null && !it.retryingRegistration }
            // Exactly three REGISTERs: the login's, the refused retry and the accepted retry.
            assertEquals(3, pbx.lines.count { it.startsWith("REGISTER ") })
        }
    }

    @Test
    fun logoutUnregistersClearsTheSessionAndRevokesTheToken() = runBlocking<Unit> {
        FakeRegistrar().use { pbx ->
            val koin = start(fresh = true)
            val root = koin.get<RootViewModel>()
            root.sendIntent(RootIntent.WelcomeContinue)
            assertNull(koin.logIn(LoginType.BOTH, port = pbx.port).error)
            // The core token comes in the background, after the login.
            val token = withTimeout(10_000) { var t: String? = null; while (t == null) { delay(50); t = koin.get<TokenStorage>().get() }; t }
            // The server accepts the token before logout (200).
            assertEquals(200, extensionsStatus(token))
            root.sendIntent(RootIntent.Logout)
            root.await { it.destination == RootDestination.Login }
            // The fake registrar must receive an UNREGISTER line during logout.
            pbx.await("UNREGISTER")
            assertNull(koin.get<GetActiveSipAccountUseCase>()())
            assertNull(koin.get<TokenStorage>().getMessengerToken())
            // Revoking the token may lag the logout, so the status is polled until the server
            // answers 401.
            withTimeout(10_000) { while (extensionsStatus(token) != 401) delay(50) }
        }
    }

    @Test
    fun presenceOfflineUnregistersAndActiveRegistersAgain() = runBlocking<Unit> {
        FakeRegistrar().use { pbx ->
            val koin = start(fresh = true)
            assertNull(koin.logIn(LoginType.VOICE, port = pbx.port).error)
            val profile = koin.get<ProfileViewModel>()
            val registration = koin.get<ObserveRegistrationUseCase>()()
            profile.sendIntent(ProfileIntent.SetPresence(UserStatus.DND))
            // DND is only awaited as the shown presence; OFFLINE is the one checked to unregister.
            profile.viewState.await { it.presence == UserStatus.DND }
            profile.sendIntent(ProfileIntent.SetPresence(UserStatus.OFFLINE))
            registration.await { it == SipRegistrationState.NotRegistered }
            assertEquals(UserStatus.OFFLINE, profile.viewState.await { it.presence == UserStatus.OFFLINE }.presence)
            pbx.await("UNREGISTER")
            profile.sendIntent(ProfileIntent.SetPresence(UserStatus.ACTIVE))
            // Going ACTIVE registers again and sets the observed user status to ACTIVE.
            registration.await { it == SipRegistrationState.Registered }
            assertEquals(UserStatus.ACTIVE, koin.get<ObserveUserStatusUseCase>()().value)
        }
    }

    @Test
    fun editedNameAndAvatarShowInTheHeaderAndTheTabIcon() = runBlocking<Unit> {
        val koin = start(fresh = true)
        assertNull(koin.logIn(LoginType.VOICE).error)
        koin.awaitServerName()
        val edit = koin.get<EditProfileViewModel>()
        edit.sendIntent(EditProfileIntent.Open(1))
        edit.viewState.await { it.name == "Carol" }
        // The name is sent with surrounding spaces and is shown below as "Carol Smith", trimmed.
        edit.sendIntent(EditProfileIntent.SetName(" Carol Smith "))
        edit.sendIntent(EditProfileIntent.SetAvatar("iVBORw0KGgo="))
        edit.sendIntent(EditProfileIntent.Save)
        // The first event from the form must be Saved, within 10 seconds.
        assertEquals(EditProfileEvent.Saved, withTimeout(10_000) { edit.viewEvents.first() })
        koin.get<ProfileViewModel>().viewState.await { it.name == "Carol Smith" && it.avatar == "iVBORw0KGgo=" }
        // The shell's profile, which the tab icon uses, picks up the same avatar string.
        koin.get<ShellViewModel>().viewState.await { it.profile.avatar == "iVBORw0KGgo=" }
    }

    @Test
    fun themeFollowsTheSetting() = runBlocking<Unit> {
        val koin = start(fresh = true)
        koin.get<SettingsViewModel>().sendIntent(SettingsIntent.SetThemeMode(ThemeMode.DARK))
        koin.get<ThemeViewModel>().viewState.await { it.themeMode == ThemeMode.DARK }
        // The dark theme is still set after restart, so the choice is stored and not only held in
        // memory.
        assertEquals(ThemeMode.DARK, restart().get<ThemeViewModel>().viewState.value.themeMode)
    }

    @Test
    fun codecChoicesAreWhatTheNextRegistrationSends() = runBlocking<Unit> {
        val koin = start(fresh = true)
        assertNull(koin.logIn(LoginType.VOICE).error)
        val settings = koin.get<SettingsViewModel>()
        // The login answered opus, g722, pcmu and pcma (stored in the background, replacing the
        // fallback profile whose PCMU is locked); all are on until the user turns one off.
        settings.viewState.await { s -> s.audioCodecs.size == 4 && s.audioCodecs.all { it.enabled && it.lockReason == null } }
        // With G722 off, the next registration lists OPUS, PCMU and PCMA, in that order.
        settings.sendIntent(SettingsIntent.ToggleAudioCodec(AudioCodec.G722, false))
        settings.viewState.await { s -> s.audioCodecs.single { it.codec == AudioCodec.G722 }.enabled.not() }
        val account = koin.get<GetActiveSipAccountUseCase>()()!!
        assertEquals("OPUS,PCMU,PCMA", koin.get<SipMediaProfileRepository>().registrationCodecs(account).audioNames())
    }

    /**
     * Taken from user.home when the test instance is built; fresh starts delete the credentials
     * file under it.
     */
    private val home = File(System.getProperty("user.home"))

    private fun start(fresh: Boolean = false): Koin {
        // Touching StandIns forces it to initialise before the graph is built.
        StandIns.domain
        if (fresh) {
            // Clearing this node drops all stored settings, including remember-me and theme.
            Preferences.userRoot().node("com/cylerix/zendaza").clear()
            File(home, ".config/zendaza/credentials.properties").delete()
        }
        return initKoin { modules(desktopSipModule) }.koin
    }

    private fun koin() = org.koin.core.context.GlobalContext.get()

    /**
     * Stops the current global graph and starts a new one without clearing anything, as a second
     * launch would.
     */
    private fun restart(): Koin {
        stopKoin()
        return start()
    }

    /** Fills the login form as a person would and submits it; returns the form once it settled. */
    private suspend fun Koin.logIn(
        type: LoginType,
        sipPassword: String = "carol-sip",
        smsPassword: String = "carol-sms",
        port: Int = StandIns.sipPort,
        remember: Boolean = false,
    ) = get<LoginViewModel>().run {
        listOf(
            LoginIntent.LoginTypeChanged(type), LoginIntent.SipUsernameChanged("1003"),
            LoginIntent.SipPasswordChanged(sipPassword), LoginIntent.SipDomainChanged(StandIns.domain),
            LoginIntent.SipPortChanged(port.toString()), LoginIntent.SmsUsernameChanged("+15550001003"),
            LoginIntent.SmsPasswordChanged(smsPassword),
        ).forEach(::sendIntent)
        // The intent toggles the flag rather than setting it, so it is sent only when remember is
        // asked for.
        if (remember) sendIntent(LoginIntent.RememberMeToggled)
        sendIntent(LoginIntent.Submit)
        // Returns the state once loading ends, whether the sign-in succeeded or failed.
        viewState.await { !it.isLoading }
    }

    /** The core login runs in the background after the sign-in; wait for the name it stores. */
    private suspend fun Koin.awaitServerName() =
        withTimeout(10_000) { while (get<GetActiveSipAccountUseCase>()()?.displayName != "Carol") delay(20) }

    private suspend fun RootViewModel.await(done: (com.cylerix.zendaza.presentation.RootState) -> Boolean) = viewState.await(done)

    /**
     * Fails with a timeout after 25 seconds if no value matches.
     */
    private suspend fun <T> Flow<T>.await(done: (T) -> Boolean): T = withTimeout(25_000) { first(done) }

    /**
     * Asks getExtensions with the token as a bearer and returns only the HTTP status; disconnect
     * runs after responseCode is read.
     */
    private fun extensionsStatus(token: String): Int =
        (URI("https://${StandIns.domain}/api/getExtensions").toURL().openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            responseCode.also { disconnect() }
        }

    /** Plays the PBX for the app's phone: answers each REGISTER with [reply] and keeps every line. */
    private class FakeRegistrar : AutoCloseable {
        /**
         * Binds to loopback on a free port, which the login form then uses as the SIP port.
         */
        private val socket = DatagramSocket(0, InetAddress.getLoopbackAddress())
        val port = socket.localPort
        val lines = CopyOnWriteArrayList<String>()
        /**
         * Volatile so a reply changed on the test thread is seen by the receive thread.
         */
        @Volatile var reply = "REGISTERED"

        init {
            thread(isDaemon = true) {
                runCatching {
                    while (true) {
                        // Each datagram is read into 4096 bytes; DatagramSocket drops anything
                        // beyond that.
                        val packet = DatagramPacket(ByteArray(4096), 4096).also(socket::receive)
                        val line = String(packet.data, 0, packet.length).trim().also(lines::add)
                        // Only lines starting "REGISTER " are answered, so an "UNREGISTER" line is
                        // recorded but neither answered nor counted as a REGISTER.
                        if (line.startsWith("REGISTER ")) socket.send(DatagramPacket(reply.toByteArray(), reply.length, packet.socketAddress))
                    }
                }
            }
        }

        /**
         * Matches a whole trimmed line, so await("UNREGISTER") needs a datagram that is exactly
         * that word.
         */
        suspend fun await(line: String) = withTimeout(10_000) { while (line !in lines) delay(20) }

        /**
         * Closing the socket makes receive throw, which runCatching swallows, ending the receive
         * thread.
         */
        override fun close() = socket.close()
    }
}
