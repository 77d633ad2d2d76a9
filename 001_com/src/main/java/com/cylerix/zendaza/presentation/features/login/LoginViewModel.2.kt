package com.cylerix.zendaza.presentation.features.login

import com.cylerix.zendaza.domain.repository.RememberedLoginRepository

internal fun initialLoginState(rememberedLogin: RememberedLoginRepository): LoginState {
    // With nothing remembered, every field keeps its default except the transport, which is the
    // platform's first option.
    val remembered = rememberedLogin.get()
        ?: return LoginState(selectedTransport = platformSipTransports().first())
    // Stored names that match no entry fall back to defaults: login type to BOTH, transport to the
    // platform's first option.
    val loginType = LoginType.entries.firstOrNull { it.name == remembered.loginType }
        ?: LoginType.BOTH
    val transport = SipTransport.entries.firstOrNull { it.name == remembered.transport }
        ?: platformSipTransports().first()
    return LoginState(
        loginType = loginType,
        sipUsername = remembered.sipUsername,
        sipPassword = remembered.sipPassword,
        sipDomain = remembered.sipDomain,
        sipPort = remembered.sipPort,
        selectedTransport = transport,
        smsUsername = remembered.smsUsername,
        smsPassword = remembered.smsPassword,
        stayConnected = true,
    )
}
