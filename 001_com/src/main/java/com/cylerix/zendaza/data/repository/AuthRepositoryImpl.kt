/*
 * Implements the auth repository by coordinating the backend API with local storage for tokens,
 * the SIP account and session state. Both login paths stage a voice session: they take a new owner
 * from sessionOwnership, clear core tokens, save the SIP account and mark voice as staged.
 * commitSession merges staged flags into the active session, and rollbackStagedSession discards
 * only the staged parts. Writes that follow a network call are checked with sessionOwnership.owns,
 * so a result is dropped once its owner has been replaced.
 */
package com.cylerix.zendaza.data.repository

import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.data.local.ActiveSession
import com.cylerix.zendaza.data.local.SessionStateStorage
import com.cylerix.zendaza.data.local.SipAccountStorage
import com.cylerix.zendaza.data.local.TokenStorage
import com.cylerix.zendaza.data.remote.AuthApi
import com.cylerix.zendaza.data.remote.apiResult
import com.cylerix.zendaza.data.remote.currentPushRegistration
import com.cylerix.zendaza.data.remote.logHttpDiagnostic
import com.cylerix.zendaza.domain.model.Session
import com.cylerix.zendaza.domain.model.SipExtension
import com.cylerix.zendaza.domain.model.accountKey
import com.cylerix.zendaza.domain.repository.AuthRepository
import com.cylerix.zendaza.domain.repository.SipMediaProfileRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The default backgroundScope uses a SupervisorJob, so one failing launched job does not cancel
 * the others; clearCredentials uses it for a logout request it does not wait for.
 */
class AuthRepositoryImpl(
    private val api: AuthApi,
    private val tokenStorage: TokenStorage,
    private val sipAccountStorage: SipAccountStorage,
    private val sessionStateStorage: SessionStateStorage,
    private val sessionOwnership: SessionOwnership,
    private val mediaProfiles: SipMediaProfileRepository,
    private val backgroundScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) : AuthRepository {
    /**
     * Serializes resendDeviceToken, so two concurrent calls cannot both see a stale last-sent
     * registration and both send it.
     */
    private val resendMutex = Mutex()
    private val coreTokenFetcher = CoreTokenFetcher(api, tokenStorage, sipAccountStorage, sessionOwnership, mediaProfiles)

    override suspend fun login(
        username: String, password: String,
        sipDomain: String, sipPort: String, sipTransport: String,
    ): Result<Session> = apiResult {
        // The username fills both the SIP username and the extension. A port of "5060" becomes
        // 5060, while a blank or non-numeric port becomes 0.
        val extension = SipExtension(username, username, password, sipDomain, sipPort.toIntOrNull() ?: 0, sipTransport, null)
        // The new owner is taken before any credentials are written, so owns checks made with an
        // earlier owner can tell that they were superseded.
        val owner = sessionOwnership.begin(voiceAccountKey(username, sipDomain))
        tokenStorage.clearCore()
        sipAccountStorage.save(extension)
        // Voice is only staged here; commitSession or rollbackStagedSession later decides whether
        // it becomes active.
        sessionStateStorage.setVoiceStaged(true)
        tokenStorage.saveCoreHost(sipDomain)

        // The core token request runs in the background under this owner, and login returns
        // without waiting for it.
        sessionOwnership.launchOwned(owner) {
            coreTokenFetcher.refresh(owner, username, password, sipDomain, sipPort, sipTransport, extension)
        }
        // The Session carries whatever token storage holds at this point, or an empty string if it
        // holds none.
        Session(tokenStorage.get() ?: "")
    }

    /**
     * Unlike login, this waits for the backend before anything is written. error throws, so a
     * failed response stages and stores nothing.
     */
    override suspend fun loginByQrCode(
        qrCode: String,
        sipDomain: String,
    ): Result<Session> = apiResult {
        val push = currentPushRegistration()
        val response = api.loginByQRCode(qrCode, sipDomain, push)
        if (!response.success) {
            error(response.message.ifBlank { "QR login failed" })
        }
        // The transport is lowercased, so "TLS" becomes "tls". A blank name gives a null display
        // name.
        val extension = SipExtension(
            sipUsername = response.extension.extension,
            extension = response.extension.extension,
            sipPassword = response.extension.secret,
            domain = response.userSipDomain,
            port = response.userPort.toIntOrNull() ?: 0,
            transport = response.transport.lowercase(),
            displayName = response.extension.name.takeIf { it.isNotBlank() },
        )
        val owner = sessionOwnership.begin(voiceAccountKey(extension.sipUsername, extension.domain))
        tokenStorage.clearCore()
        sipAccountStorage.save(extension)
        sessionStateStorage.setVoiceStaged(true)
        // The core host saved is the sipDomain argument, not response.userSipDomain.
        tokenStorage.saveCoreHost(sipDomain)
        // A blank token is not saved, so storage keeps whatever value it already holds.
        if (response.accessToken.isNotBlank()) {
            tokenStorage.save(response.accessToken)
        }
        // The push registration counts as sent only while this login still owns the session.
        // Otherwise resendDeviceToken would skip sending it for the newer account.
        if (sessionOwnership.owns(owner)) {
            tokenStorage.saveLastSentPushRegistration(push)
        }
        storeMediaProfile(extension, response.audioCodec, response.videoCodec)
        Session(response.accessToken)
    }

    /**
     * CancellationException is rethrown so coroutine cancellation still propagates. Any other
     * exception is swallowed.
     */
    private suspend fun storeMediaProfile(
        account: SipExtension,
        audio: List<String>?,
        video: List<String>?,
    ) {
        try {
            mediaProfiles.storeFromLogin(
                accountKey = account.accountKey(),
                audio = audio,
                video = video,
            )
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (_: Exception) {
            // Storing the media profile is best effort; failures are ignored.
        }
    }

    /**
     * This re-runs the login API with the stored SIP credentials to deliver the current push
     * registration. It returns quietly when there is no owner, no saved account or a blank device
     * token.
     */
    override suspend fun resendDeviceToken() {
        resendMutex.withLock {
            val owner = sessionOwnership.currentOwner() ?: return
            val account = sipAccountStorage.get() ?: return
            val push = currentPushRegistration()
            if (push.deviceToken.isBlank()) return

            // Resend only when the registration changed since the last
            // successful delivery. A failed send leaves the stored
            // registration alone, so the next launch retries.
            if (push == tokenStorage.getLastSentPushRegistration()) {
                logHttpDiagnostic { "$RESEND_LOG_TAG token and app mode unchanged, nothing to send" }
                return
            }

            apiResult {
                api.login(
                    account.sipUsername,
                    account.sipPassword,
                    account.domain,
                    account.port.toString(),
                    account.transport,
                    push,
                )
            }.onSuccess { response ->
                if (!response.success || !sessionOwnership.owns(owner)) {
                    logHttpDiagnostic {
                        "$RESEND_LOG_TAG backend rejected the login: ${response.message}"
                    }
                    return
                }
                if (response.accessToken.isNotBlank()) {
                    tokenStorage.save(response.accessToken)
                }
                tokenStorage.saveLastSentPushRegistration(push)

                // Update the codec profile only while the stored account is
                // still the one the token was sent for.
                val currentAccount = sipAccountStorage.get()
                // Comparing account keys keeps a slow response from writing a codec profile under
                // an account that replaced this one.
                if (currentAccount?.accountKey() == account.accountKey()) {
                    storeMediaProfile(account, response.audioCodec, response.videoCodec)
                }
                logHttpDiagnostic { "$RESEND_LOG_TAG device token accepted by the backend" }
            }.onFailure { throwable ->
                logHttpDiagnostic {
                    "$RESEND_LOG_TAG send failed, will retry on next launch: ${throwable.message}"
                }
            }
        }
    }

    /**
     * Restoration succeeds only if every part named by the active state has its data. For example,
     * Both with a saved SIP account but no messenger DID resets the state to None and returns
     * false.
     */
    override fun restoreSession(): Boolean {
        val active = sessionStateStorage.active()
        if (active == ActiveSession.None) return false

        val sipAccount = sipAccountStorage.get()
        val hasMessengerSession = !tokenStorage.getMessengerToken().isNullOrBlank() &&
            !tokenStorage.getMessengerDid().isNullOrBlank()
        // A session without voice needs no SIP account.
        val coreIsRestorable = !active.includesVoice || sipAccount != null
        val messengerIsRestorable = !active.includesSms || hasMessengerSession

        // Do not announce a half-restored session.
        if (!coreIsRestorable || !messengerIsRestorable) {
            sessionStateStorage.activate(ActiveSession.None)
            return false
        }

        // Ownership is rebuilt from the committed account and DID, so later owns checks in
        // resendDeviceToken and the login flows have an owner to compare against.
        sessionOwnership.restore(
            committedAccountKey(
                sipAccount = sipAccount,
                messengerDid = tokenStorage.getMessengerDid(),
            ),
        )
        return true
    }

    override fun isLoggedIn(): Boolean = sessionStateStorage.active() != ActiveSession.None

    override fun hasVoiceSession(): Boolean = sessionStateStorage.active().includesVoice

    override fun hasSmsSession(): Boolean = sessionStateStorage.active().includesSms

    override fun observeVoiceSession(): StateFlow<Boolean> = sessionStateStorage.voiceActive

    override fun observeSmsSession(): StateFlow<Boolean> = sessionStateStorage.smsActive

    /**
     * Staged flags are merged with the current state. For example, active Sms plus staged voice
     * becomes Both, while nothing staged leaves everything unchanged.
     */
    override suspend fun commitSession() {
        val stagedVoice = sessionStateStorage.stagedVoice()
        val stagedSms = sessionStateStorage.stagedSms()
        if (!stagedVoice && !stagedSms) return
        val active = sessionStateStorage.active()
        val voice = active.includesVoice || stagedVoice
        val sms = active.includesSms || stagedSms
        // Both staged flags are cleared before activation, so a second commit call returns early.
        sessionStateStorage.setVoiceStaged(false)
        sessionStateStorage.setSmsStaged(false)
        sessionStateStorage.activate(activeSessionOf(voice, sms))
        // An owner is begun only when none exists. An owner already taken by a login is kept as it
        // is.
        if (sessionOwnership.currentOwner() == null) {
            sessionOwnership.begin(
                committedAccountKey(
                    sipAccount = sipAccountStorage.get(),
                    messengerDid = tokenStorage.getMessengerDid(),
                ),
            )
        }
    }

    /**
     * The active state is not touched here; only the staged voice or SMS data is discarded.
     */
    override suspend fun rollbackStagedSession() {
        val stagedVoice = sessionStateStorage.stagedVoice()
        val stagedSms = sessionStateStorage.stagedSms()
        if (!stagedVoice && !stagedSms) return
        val active = sessionStateStorage.active()

        // Ownership is invalidated before the staged voice credentials are cleared.
        if (stagedVoice) sessionOwnership.invalidate()
        if (stagedVoice) {
            sipAccountStorage.clear()
            tokenStorage.clearCore()
            sessionStateStorage.setVoiceStaged(false)
        }
        if (stagedSms) {
            tokenStorage.clearMessenger()
            sessionStateStorage.setSmsStaged(false)
        }

        // Invalidation may have removed the owner of a session that is still committed, so
        // ownership is restored from the data that remains.
        if (active != ActiveSession.None && sessionOwnership.currentOwner() == null) {
            sessionOwnership.restore(
                committedAccountKey(
                    sipAccount = sipAccountStorage.get(),
                    messengerDid = tokenStorage.getMessengerDid(),
                ),
            )
        }
    }

    /**
     * After this, restoreSession returns false because the active state is None.
     */
    override suspend fun endSession() {
        // Credentials are kept; only ownership and the session state are reset.
        sessionOwnership.invalidate()

        sessionStateStorage.setVoiceStaged(false)
        sessionStateStorage.setSmsStaged(false)
        sessionStateStorage.activate(ActiveSession.None)
    }

    override suspend fun clearCredentials() {
        // The host and token are read before clear removes them, because the logout call needs
        // both.
        val coreHost = tokenStorage.getCoreHost()
        val accessToken = tokenStorage.get()
        tokenStorage.clear()
        sipAccountStorage.clear()
        // Logout is sent only when both the host and the token are present. The result is ignored
        // and the caller does not wait for it.
        if (!coreHost.isNullOrBlank() && !accessToken.isNullOrBlank()) {
            backgroundScope.launch {
                apiResult { api.logout(coreHost, accessToken) }
            }
        }
    }

    /**
     * This maps the two flags to the matching ActiveSession; if neither is set, the result is
     * None.
     */
    private fun activeSessionOf(
        voice: Boolean,
        sms: Boolean,
    ) = when {
        voice && sms -> ActiveSession.Both
        voice -> ActiveSession.Voice
        sms -> ActiveSession.Sms
        else -> ActiveSession.None
    }

    private companion object {
        /**
         * Prefix on every diagnostic line logged by resendDeviceToken.
         */
        const val RESEND_LOG_TAG = "ResendDeviceToken:"
    }
}
