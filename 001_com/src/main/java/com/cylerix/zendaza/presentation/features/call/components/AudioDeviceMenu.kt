package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.getPlatform
import com.cylerix.zendaza.supportsSpeakerToggle
import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.presentation.components.pressedCallToggleColors
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette
import com.cylerix.zendaza.presentation.util.AudioRouteGlyph
import com.cylerix.zendaza.presentation.util.audioRouteGlyph
import com.cylerix.zendaza.presentation.util.togglesSpeaker
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.call_speaker
import zendaza.shared.generated.resources.device_bluetooth
import zendaza.shared.generated.resources.device_headset
import zendaza.shared.generated.resources.action_audio_device
import zendaza.shared.generated.resources.audio_device_bluetooth
import zendaza.shared.generated.resources.audio_device_wired_headset

/**
 * Call-screen audio control: a single tap-to-toggle button that switches
 * between speaker and earpiece, showing the icon for the current route
 * ([com.cylerix.zendaza.presentation.util.audioRouteGlyph]).
 */
@Composable
fun AudioDeviceButton(
    currentDevice: AudioDevice,
    onSelect: (AudioDevice) -> Unit,
    /**
     * Whether the video toggle is currently ON in the same button row. The
     * audio button's OFF-state background follows it so both buttons look
     * alike.
     */
    onVideo: Boolean = false,
    size: Dp = Dimens.Size.callControlButton,
) {
    // Platforms without a speaker-route toggle show no button.
    if (!getPlatform().supportsSpeakerToggle) return
    val glyph = audioRouteGlyph(currentDevice)
    // The ON state follows the glyph, not currentDevice, so the button's look and its tap target
    // always agree.
    val isSpeaker = glyph == AudioRouteGlyph.SpeakerOn

    // The accent pair follows the light / dark theme.
    val isLight = MaterialTheme.colorScheme.background.luminance() > 0.5f
    val pressed = pressedCallToggleColors(isLight)

    // ON: theme accent. OFF: depends on the sibling video state so the audio
    // button matches the video button's visual treatment.
    val backgroundModifier = when {
        // Speaker-on wins over the video state. Reordering these branches would make the ON accent
        // disappear whenever video is on.
        isSpeaker -> Modifier.background(pressed.background)
        onVideo && isLight -> Modifier.background(Palette.strokeShadow)
        onVideo -> Modifier.background(Palette.white.copy(alpha = 0.14f))
        else -> Modifier
            .background(MaterialTheme.colorScheme.surface)
            .border(1.dp, Palette.strokeShadow, CircleShape)
    }
    val glyphTint = when {
        isSpeaker -> pressed.content
        onVideo && !isLight -> Palette.white
        else -> Palette.hint
    }
    val togglesSpeaker = glyph.togglesSpeaker

    // Clipping comes before the background and click modifiers, so both the fill and the press
    // ripple stay inside the circle. When togglesSpeaker is false the button still shows its glyph
    // but ignores taps.
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .then(backgroundModifier)
            .clickable(enabled = togglesSpeaker) {
                // Only speaker and earpiece are ever requested; any state other than speaker-on
                // asks for the speaker.
                onSelect(if (isSpeaker) AudioDevice.EARPIECE else AudioDevice.SPEAKER)
            },
        contentAlignment = Alignment.Center,
    ) {
        // Icon, label and icon size per route glyph.
        val (iconRes, labelRes, iconSize) = when (glyph) {
            // Icon sizes differ per glyph (24, 26, 28 dp) so the artwork looks about the same size
            // inside the circle.
            AudioRouteGlyph.Bluetooth -> Triple(
                Res.drawable.device_bluetooth,
                Res.string.audio_device_bluetooth,
                24.dp,
            )
            AudioRouteGlyph.WiredHeadset -> Triple(
                Res.drawable.device_headset,
                Res.string.audio_device_wired_headset,
                26.dp,
            )
            // Speaker on and off share one icon and label. Only the background and tint tell them
            // apart, so keep isSpeaker checked first in both whens.
            AudioRouteGlyph.SpeakerOn,
            AudioRouteGlyph.SpeakerOff,
            -> Triple(
                Res.drawable.call_speaker,
                Res.string.action_audio_device,
                28.dp,
            )
        }
        Icon(
            painter = painterResource(iconRes),
            contentDescription = stringResource(labelRes),
            modifier = Modifier.size(iconSize),
            tint = glyphTint,
        )
    }
}
