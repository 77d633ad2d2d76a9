/*
 * Builds the settings screen state by combining user settings, the active media profile, a search
 * query and the current sub-screen into one StateFlow, and turns intents into use-case calls or
 * local flow updates. Query and route are private flows written only in processIntent, and each
 * write re-emits through the combine. Codec toggles read the latest viewState, check capability
 * status and whether the codec may be disabled, then run the write through apply. Theme and
 * vibration writes launch directly and send no failure event.
 */
package com.cylerix.zendaza.presentation.features.settings

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.domain.model.AudioCodec
import com.cylerix.zendaza.domain.model.CapabilityStatus
import com.cylerix.zendaza.domain.model.ProductCapabilities
import com.cylerix.zendaza.domain.model.VideoCodec
import com.cylerix.zendaza.domain.model.isAvailable
import com.cylerix.zendaza.domain.usecase.ObserveActiveMediaProfileUseCase
import com.cylerix.zendaza.domain.usecase.ObserveUserSettingsUseCase
import com.cylerix.zendaza.domain.usecase.SetAudioCodecEnabledUseCase
import com.cylerix.zendaza.domain.usecase.SetThemeModeUseCase
import com.cylerix.zendaza.domain.usecase.SetVibrationEnabledUseCase
import com.cylerix.zendaza.domain.usecase.SetVideoCodecEnabledUseCase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * State is assembled from one Flow combination; toggles have one effectful path.
 * Readonly/disabled capabilities are filtered before domain work starts.
 */
class SettingsViewModel(
    observeUserSettings: ObserveUserSettingsUseCase,
    observeActiveMediaProfile: ObserveActiveMediaProfileUseCase,
    private val setTheme: SetThemeModeUseCase,
    private val setAudioCodec: SetAudioCodecEnabledUseCase,
    private val setVideoCodec: SetVideoCodecEnabledUseCase,
    private val setVibration: SetVibrationEnabledUseCase,
    private val capabilities: ProductCapabilities,
) : BaseViewModel<SettingsState, SettingsIntent, SettingsEvent>(SettingsState()) {

    /**
     * Search text, starting empty and copied into state on each change.
     */
    private val query = MutableStateFlow("")
    /**
     * Sub-screen currently shown, starting at Main.
     */
    private val route = MutableStateFlow(SettingsRoute.Main)
    /**
     * combine emits only after all four flows have emitted once, so until then the state holds
     * just the capabilities. WhileSubscribed(5_000) keeps upstream collection running for 5
     * seconds after the last subscriber leaves. After that, value keeps its last emission.
     */
    override val viewState: StateFlow<SettingsState> = combine(
        observeUserSettings(),
        observeActiveMediaProfile(),
        query,
        route
    ) { settings, profile, search, currentRoute ->
        SettingsState(settings.themeMode, settings.vibrationEnabled, audioCodecSettings(profile, capabilities), videoCodecSettings(profile, capabilities), profile.accountKey, search, capabilities, currentRoute)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SettingsState(capabilities = capabilities))

    override fun processIntent(intent: SettingsIntent) {
        when (intent) {
            is SettingsIntent.SetThemeMode -> viewModelScope.launch { setTheme(intent.mode) }
            is SettingsIntent.SetVibration -> { if (!capabilities.incomingCallVibration.isAvailable) return; viewModelScope.launch { setVibration(intent.enabled) } }
            is SettingsIntent.ToggleAudioCodec -> toggleAudio(intent.codec, intent.enabled)
            is SettingsIntent.ToggleVideoCodec -> toggleVideo(intent.codec, intent.enabled)
            is SettingsIntent.SetQuery -> query.value = intent.value
            // Opening a codec sub-screen is ignored while its list is empty, for example before
            // the profile flow has emitted.
            SettingsIntent.OpenAudioCodecs -> if (viewState.value.audioCodecs.isNotEmpty()) route.value = SettingsRoute.AudioCodecs
            SettingsIntent.OpenVideoCodecs -> if (viewState.value.videoCodecs.isNotEmpty()) route.value = SettingsRoute.VideoCodecs
            SettingsIntent.CloseSubScreen -> route.value = SettingsRoute.Main
        }
    }

    /**
     * Works from a snapshot of viewState.value and proceeds only when effectiveCodecStatus reports
     * Available. A request to disable a codec that canDisable rejects is answered with an event
     * instead of a write.
     */
    private fun toggleAudio(codec: AudioCodec, enabled: Boolean) {
        val current = viewState.value
        if (effectiveCodecStatus(capabilities.audioCodecSelection, current.audioCodecs) != CapabilityStatus.Available) return
        if (!enabled && !current.audioCodecs.canDisable(codec)) {
            sendEvent(SettingsEvent.LastAudioCodecCannotBeDisabled)
            return
        }
        apply(current.accountKey) { setAudioCodec(it, codec, enabled) }
    }

    /**
     * Mirrors toggleAudio for video codecs, with its own event.
     */
    private fun toggleVideo(codec: VideoCodec, enabled: Boolean) {
        val current = viewState.value
        if (effectiveCodecStatus(capabilities.videoCodecSelection, current.videoCodecs) != CapabilityStatus.Available) return
        if (!enabled && !current.videoCodecs.canDisable(codec)) {
            sendEvent(SettingsEvent.LastVideoCodecCannotBeDisabled)
            return
        }
        apply(current.accountKey) { setVideoCodec(it, codec, enabled) }
    }

    /**
     * A blank account key drops the change silently, with no event. Both a failed Result and a
     * thrown exception end as CodecChangeFailed.
     */
    private fun apply(accountKey: String, change: suspend (String) -> Result<Unit>) {
        if (accountKey.isBlank()) return
        viewModelScope.launch {
            if (resultOf { change(accountKey) }.isFailure) sendEvent(SettingsEvent.CodecChangeFailed)
        }
    }

    /**
     * Cancellation is rethrown so the coroutine still stops when viewModelScope is cancelled. Any
     * other Exception becomes a failed Result, while Throwables that are not Exceptions propagate.
     */
    private suspend fun resultOf(block: suspend () -> Result<Unit>): Result<Unit> =
        try {
            block()
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Exception) {
            Result.failure(error)
        }
}
