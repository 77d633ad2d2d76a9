/*
 * Draws the full-screen QR scanning screen from a QrScannerState: a camera preview that hands
 * decoded text to onCode, a centred frame with a hint, a back button, an optional error banner and
 * a loading overlay. Box children paint in declaration order, so later ones sit on top and the
 * loading overlay, declared last, covers all the others. The composable keeps no state of its own;
 * the caller owns QrScannerState and updates it in response to the two callbacks.
 */
package com.cylerix.zendaza.presentation.features.qrscanner.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cylerix.zendaza.core.media.QrScannerView
import com.cylerix.zendaza.presentation.features.qrscanner.QrScannerState
import com.cylerix.zendaza.presentation.features.qrscanner.ScanStatus
import com.cylerix.zendaza.presentation.theme.Dimens

import org.jetbrains.compose.resources.stringResource

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_back
import zendaza.shared.generated.resources.qr_scan_hint
import zendaza.shared.generated.resources.qr_signing_in

@Composable
fun QrScannerContent(state: QrScannerState, onCode: (String) -> Unit, onBack: () -> Unit) {
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // The preview fills the whole Box and receives onCode unchanged, so every code it reports
        // goes straight to the caller.
        QrScannerView(onCode, Modifier.fillMaxSize())
        ScannerFrame(hint = stringResource(Res.string.qr_scan_hint), modifier = Modifier.align(Alignment.Center))

        // safeContentPadding keeps the button clear of status bars and display cutouts in the
        // top-start corner.
        TextButton(
            onClick = onBack,
            modifier = Modifier.safeContentPadding().align(Alignment.TopStart)
        ) { Text(stringResource(Res.string.action_back), color = Color.White) }

        // message holds a string resource, resolved here; the banner appears only while it is
        // non-null.
        state.message?.let {
            // Modifier order matters: the safe-content inset is applied first, then the width is
            // filled, then Dimens.spaceM is added as an inner margin, so the banner never touches
            // the navigation bar.
            Surface(modifier = Modifier.align(Alignment.BottomCenter).safeContentPadding().fillMaxWidth().padding(Dimens.spaceM), shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.errorContainer) {
                Text(stringResource(it), modifier = Modifier.padding(Dimens.spaceS), color = MaterialTheme.colorScheme.onErrorContainer, textAlign = TextAlign.Center)
            }
        }

        // Only the Loading status shows the overlay; any other status leaves the preview
        // uncovered.
        if (state.status == ScanStatus.Loading) {
            // Dimmed overlay with a spinner while the scanned code is being processed
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(color = Color.White)
                    Text(stringResource(Res.string.qr_signing_in), modifier = Modifier.padding(top = Dimens.spaceM), color = Color.White)
                }
            }
        }
    }
}
