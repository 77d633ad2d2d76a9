/*
 * Covers whatever it is drawn over with a translucent layer and centres a white spinner above a
 * message.
 */
package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette

/** A dimmed layer over its parent with a spinner and [message]. */
@Composable
fun LoadingOverlay(
    message: String,
    modifier: Modifier = Modifier,
) {
    // fillMaxSize covers the whole parent only when the overlay is drawn last in a stacking parent
    // such as a Box. spacedBy with CenterVertically keeps the spinner and the text together in the
    // middle.
    Column(
        modifier = modifier.fillMaxSize().background(Palette.mediaOverlay),
        verticalArrangement = Arrangement.spacedBy(Dimens.spaceM, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // No progress value is passed, so the spinner is indeterminate and keeps turning until the
        // overlay leaves composition.
        CircularProgressIndicator(modifier = Modifier.size(Dimens.Size.loadingIndicator), color = Palette.white)
        Text(text = message, color = Palette.white)
    }
}
