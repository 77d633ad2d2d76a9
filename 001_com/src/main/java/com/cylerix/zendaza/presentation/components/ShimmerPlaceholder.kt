/*
 * Animates a box's background colour back and forth between two palette shades to stand in for
 * loading content. The caller's modifier must give the box its size.
 */
package com.cylerix.zendaza.presentation.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.lerp
import com.cylerix.zendaza.presentation.theme.Palette

/** A pulsing fill that stands in for content still loading. */
@Composable
fun ShimmerPlaceholder(modifier: Modifier = Modifier) {
    val transition = rememberInfiniteTransition()
    // fraction goes from 0 to 1 over 900 ms at a linear rate and then back down, so one full pulse
    // takes 1.8 s.
    val fraction by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 900, easing = LinearEasing), RepeatMode.Reverse),
    )
    // lerp mixes the two colours by fraction, so 0.5 gives the midpoint. The Box has no content,
    // so without a size in the modifier it has nothing to fill.
    Box(modifier.background(lerp(Palette.shimmerBase, Palette.shimmerHighlight, fraction)))
}
