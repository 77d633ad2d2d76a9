/*
 * Renders the settings UI as one of three routes held in the view model's state: the main settings
 * list, an audio codec list or a video codec list. State is collected from viewState with
 * lifecycle awareness, each codec setting is turned into a CodecRow, and user actions go back to
 * the view model as SettingsIntent values through sendIntent. One-off SettingsEvent values from
 * viewEvents become snackbar messages. A system back press on a codec list asks the view model to
 * close it, while the main route hands its exit to the caller through onBack.
 */
package com.cylerix.zendaza.presentation.features.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cylerix.zendaza.core.platform.SystemBackHandler
import com.cylerix.zendaza.core.platform.rememberExternalLinks
import com.cylerix.zendaza.domain.model.AudioCodec
import com.cylerix.zendaza.domain.model.VideoCodec
import com.cylerix.zendaza.presentation.components.AppSnackbarHost
import com.cylerix.zendaza.presentation.components.rememberAppSnackbarState
import com.cylerix.zendaza.presentation.features.settings.components.CodecRow
import com.cylerix.zendaza.presentation.features.settings.components.CodecListContent
import com.cylerix.zendaza.presentation.features.settings.components.SettingsContent
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.codec_g722
import zendaza.shared.generated.resources.codec_g729
import zendaza.shared.generated.resources.codec_h263
import zendaza.shared.generated.resources.codec_h264
import zendaza.shared.generated.resources.codec_opus
import zendaza.shared.generated.resources.codec_pcma
import zendaza.shared.generated.resources.codec_pcmu
import zendaza.shared.generated.resources.codec_vp8
import zendaza.shared.generated.resources.codec_vp9
import zendaza.shared.generated.resources.settings_audio_codecs
import zendaza.shared.generated.resources.settings_codec_change_failed
import zendaza.shared.generated.resources.settings_codec_required_compatibility
import zendaza.shared.generated.resources.settings_codec_required_last
import zendaza.shared.generated.resources.settings_codecs_restart_hint
import zendaza.shared.generated.resources.settings_last_audio_codec
import zendaza.shared.generated.resources.settings_last_video_codec
import zendaza.shared.generated.resources.settings_video_codecs

@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    viewModel: SettingsViewModel = koinViewModel<SettingsViewModel>(),
) {
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    val links = rememberExternalLinks()
    val snackbar = rememberAppSnackbarState()
    // These messages are resolved here because stringResource is composable and cannot be called
    // inside the coroutine that collects events, so the effect below captures the resolved text
    // instead.
    val codecChangeFailed = stringResource(Res.string.settings_codec_change_failed)
    val lastAudioCodecCannotBeDisabled = stringResource(Res.string.settings_last_audio_codec)
    val lastVideoCodecCannotBeDisabled = stringResource(Res.string.settings_last_video_codec)

    // The handler is only enabled off the main route, so on Main the system back gesture is not
    // intercepted here. On a codec list it sends CloseSubScreen and does not call onBack.
    SystemBackHandler(enabled = state.route != SettingsRoute.Main) {
        viewModel.sendIntent(SettingsIntent.CloseSubScreen)
    }
    // The message strings are effect keys, so a change in their resolved text, such as a locale
    // switch, cancels the running collector and starts a new one that shows the current wording.
    LaunchedEffect(
        viewModel,
        codecChangeFailed,
        lastAudioCodecCannotBeDisabled,
        lastVideoCodecCannotBeDisabled,
    ) {
        // This collection runs for as long as the effect stays active. Each event maps to exactly
        // one snackbar message.
        viewModel.viewEvents.collect { event ->
            when (event) {
                SettingsEvent.CodecChangeFailed -> snackbar.show(codecChangeFailed)
                SettingsEvent.LastAudioCodecCannotBeDisabled -> {
                    snackbar.show(lastAudioCodecCannotBeDisabled)
                }
                SettingsEvent.LastVideoCodecCannotBeDisabled -> {
                    snackbar.show(lastVideoCodecCannotBeDisabled)
                }
            }
        }
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The route alone decides what fills the screen. Main receives the whole state and the
            // raw sendIntent, while the codec routes receive rows built here from state.
            when (state.route) {
                SettingsRoute.Main -> SettingsContent(
                    state = state,
                    onIntent = viewModel::sendIntent,
                    onBack = onBack,
                    onOpenAudioCodecs = {
                        viewModel.sendIntent(SettingsIntent.OpenAudioCodecs)
                    },
                    onOpenVideoCodecs = {
                        viewModel.sendIntent(SettingsIntent.OpenVideoCodecs)
                    },
                    onOpenSound = {
                        links.openSoundSettings()
                    },
                    showNotifications = links.supportsNotificationSettings,
                    onOpenNotifications = {
                        links.openNotificationSettings()
                    },
                )

                // A row can be edited only when its lockReason is null, and a locked row shows the
                // reason underneath. For example, a codec with lockReason LastEnabled gets
                // editable = false and the settings_codec_required_last text. The toggle callback
                // sends ToggleAudioCodec with the codec and the new checked value passed in as it.
                SettingsRoute.AudioCodecs -> CodecListContent(
                    title = stringResource(Res.string.settings_audio_codecs),
                    rows = state.audioCodecs.map { setting ->
                        CodecRow(
                            name = audioCodecName(setting.codec),
                            enabled = setting.enabled,
                            editable = setting.lockReason == null,
                            supportingText = setting.lockReason?.let { reason ->
                                codecLockReasonText(reason)
                            },
                            onToggle = {
                                viewModel.sendIntent(
                                    SettingsIntent.ToggleAudioCodec(setting.codec, it)
                                )
                            },
                        )
                    },
                    footnote = stringResource(Res.string.settings_codecs_restart_hint),
                    onBack = { viewModel.sendIntent(SettingsIntent.CloseSubScreen) },
                )

                // This mirrors the audio list, using video codec names and ToggleVideoCodec
                // intents over state.videoCodecs.
                SettingsRoute.VideoCodecs -> CodecListContent(
                    title = stringResource(Res.string.settings_video_codecs),
                    rows = state.videoCodecs.map { setting ->
                        CodecRow(
                            name = videoCodecName(setting.codec),
                            enabled = setting.enabled,
                            editable = setting.lockReason == null,
                            supportingText = setting.lockReason?.let { reason ->
                                codecLockReasonText(reason)
                            },
                            onToggle = {
                                viewModel.sendIntent(
                                    SettingsIntent.ToggleVideoCodec(setting.codec, it)
                                )
                            },
                        )
                    },
                    footnote = stringResource(Res.string.settings_codecs_restart_hint),
                    onBack = { viewModel.sendIntent(SettingsIntent.CloseSubScreen) },
                )
            }
            // The host is declared after the route content inside the Box, so it is drawn on top
            // of it. Its own TopCenter alignment overrides the Box's TopStart default.
            AppSnackbarHost(
                state = snackbar,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
    }
}

/**
 * Maps each lock reason to the text shown under a locked codec row. The when expression has no
 * else branch, so a new reason must be given a resource here before this compiles.
 */
@Composable
private fun codecLockReasonText(reason: CodecLockReason): String {
    val resource = when (reason) {
        CodecLockReason.CompatibilityRequired -> Res.string.settings_codec_required_compatibility
        CodecLockReason.LastEnabled -> Res.string.settings_codec_required_last
    }
    return stringResource(resource)
}

/**
 * Each AudioCodec constant maps to exactly one string resource. Because this when is used as an
 * expression with no else branch, adding a codec constant breaks compilation until it is given a
 * name here.
 */
@Composable
private fun audioCodecName(codec: AudioCodec): String = stringResource(
    when (codec) {
        AudioCodec.OPUS -> Res.string.codec_opus
        AudioCodec.G722 -> Res.string.codec_g722
        AudioCodec.PCMU -> Res.string.codec_pcmu
        AudioCodec.PCMA -> Res.string.codec_pcma
        AudioCodec.G729 -> Res.string.codec_g729
    }
)

/**
 * Follows the same rule as audioCodecName: every VideoCodec constant needs its own resource
 * branch, or the expression no longer compiles.
 */
@Composable
private fun videoCodecName(codec: VideoCodec): String = stringResource(
    when (codec) {
        VideoCodec.H264 -> Res.string.codec_h264
        VideoCodec.VP8 -> Res.string.codec_vp8
        VideoCodec.VP9 -> Res.string.codec_vp9
        VideoCodec.H263 -> Res.string.codec_h263
    }
)
