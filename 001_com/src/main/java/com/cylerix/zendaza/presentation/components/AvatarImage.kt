/*
 * Draws a circular avatar on a surface-variant background. The Base64 text is turned into an
 * avatar source, then into a Coil request that AsyncImage loads. A shared failure flag switches
 * the same box to a text initial.
 */
package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import coil3.compose.AsyncImage
import coil3.compose.LocalPlatformContext
import com.cylerix.zendaza.presentation.util.toAvatarSource
import com.cylerix.zendaza.presentation.util.toImageRequest

/**
 * Renders an avatar given the raw Base64 string. Falls back to the first
 * letter of [name] when [base64] yields no avatar source or the image fails
 * to load at runtime.
 */
@Composable
fun AvatarImage(
    base64: String,
    name: String,
    modifier: Modifier = Modifier,
    initialStyle: TextStyle = MaterialTheme.typography.headlineMedium,
) {
    // Keyed on base64, so the string is converted again only when it changes, not on every
    // recomposition.
    val source = remember(base64) { base64.toAvatarSource() }
    // Also keyed on base64, so a new string clears an earlier load error and the image is tried
    // again.
    var failed by remember(base64) { mutableStateOf(false) }
    val context = LocalPlatformContext.current
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.surfaceVariant),
        contentAlignment = Alignment.Center,
    ) {
        if (source != null && !failed) {
            // Rebuilt only when the source or platform context changes, so recomposition keeps
            // giving AsyncImage the same model.
            val request = remember(source, context) { source.toImageRequest(context) }
            // onError sets failed, which recomposes into the initial branch and stays there until
            // base64 changes.
            AsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
                onError = { failed = true },
            )
        } else {
            // For example, "  ana " gives "A", while a blank name gives an empty string and leaves
            // only the coloured circle.
            val initial = name.trim().firstOrNull()?.toString()?.uppercase() ?: ""
            Text(
                text = initial,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = initialStyle,
            )
        }
    }
}
