/*
 * Chooses the SIP repository implementation from the operating system name and registers it in
 * Koin as one singleton, so lookups of SipRepository and DesktopVideoSource both return that same
 * instance.
 */
package com.cylerix.zendaza.di

import com.cylerix.zendaza.core.sip.CallTerminator
import com.cylerix.zendaza.domain.repository.SipMediaProfileRepository
import com.cylerix.zendaza.domain.repository.SipRepository
import com.cylerix.zendaza.presentation.components.CallVideoRendererFactory
import com.cylerix.zendaza.sip.DesktopCallVideoRendererFactory
import com.cylerix.zendaza.sip.DesktopSipRepository
import com.cylerix.zendaza.sip.DesktopVideoSource
import com.cylerix.zendaza.sip.WindowsSipRepository
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Read once when the file loads; a missing os.name becomes an empty string, which selects
 * DesktopSipRepository.
 */
private val isWindows: Boolean =
    System.getProperty("os.name").orEmpty().lowercase().contains("win")

/**
 * Desktop SIP wiring: [WindowsSipRepository] on Windows, [DesktopSipRepository] elsewhere,
 * each also bound as [SipRepository] and [DesktopVideoSource].
 */
val desktopSipModule = module {
    if (isWindows) {
        single { WindowsSipRepository(get<CallTerminator>(), get<SipMediaProfileRepository>()) }
            .binds(arrayOf(SipRepository::class, DesktopVideoSource::class))
    } else {
        single { DesktopSipRepository(get<CallTerminator>(), get<SipMediaProfileRepository>()) }
            .binds(arrayOf(SipRepository::class, DesktopVideoSource::class))
    }
    // DesktopVideoSource resolves through the binds above, so the renderer factory reads video
    // from the same repository instance that handles SIP.
    single<CallVideoRendererFactory> { DesktopCallVideoRendererFactory(get<DesktopVideoSource>()) }
}
