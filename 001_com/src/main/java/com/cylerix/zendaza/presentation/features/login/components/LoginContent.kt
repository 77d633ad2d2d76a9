/*
 * Lays out the login screen by passing the back callback to LoginTopBar and the state and intent
 * callback unchanged to LoginForm; it holds no state of its own, so what it shows changes only
 * with a new LoginState.
 */
package com.cylerix.zendaza.presentation.features.login.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cylerix.zendaza.presentation.features.login.LoginIntent
import com.cylerix.zendaza.presentation.features.login.LoginState

/** The full-screen login: the top bar with its back control above the credentials form. */
@Composable
fun LoginContent(state: LoginState, onIntent: (LoginIntent) -> Unit, onBack: () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        // safeDrawingPadding sits inside the full-screen Surface, so the background still fills
        // behind the system bars while the bar and form stay clear of them.
        Column(modifier = Modifier.fillMaxSize().safeDrawingPadding()) {
            LoginTopBar(onBack = onBack)
            LoginForm(state = state, onIntent = onIntent)
        }
    }
}
