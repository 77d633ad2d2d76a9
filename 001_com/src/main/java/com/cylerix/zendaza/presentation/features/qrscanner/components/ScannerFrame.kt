/*
 * Draws the scanning viewfinder, a fixed-size white rounded square with a centred white hint text
 * below it, stacked from the top in a column. The square's size and stroke come from the private
 * constants at the end of the file. Spacing and corner radius come from the shared Dimens theme.
 */
package com.cylerix.zendaza.presentation.features.qrscanner.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.presentation.theme.Dimens

@Composable
internal fun ScannerFrame(
    hint: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier places the whole column, while the frame and hint each start from a
    // fresh Modifier.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A Spacer has no content, so only the border is drawn and whatever lies behind stays
        // visible inside the square.
        Spacer(
            modifier =
                Modifier
                    .size(FRAME_SIZE)
                    .border(
                        width = FRAME_STROKE,
                        color = Color.White,
                        shape = RoundedCornerShape(Dimens.Corner.large),
                    ),
        )
        // Top padding separates the hint from the frame, and side padding keeps wrapped lines off
        // the edges.
        Text(
            text = hint,
            modifier =
                Modifier.padding(
                    start = Dimens.spaceXl,
                    end = Dimens.spaceXl,
                    top = Dimens.spaceXl,
                ),
            color = Color.White,
            textAlign = TextAlign.Center,
        )
    }
}

// Side length and border width of the square scan frame.
private val FRAME_SIZE = 240.dp
private val FRAME_STROKE = 3.dp
