package com.cylerix.zendaza.core.platform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay
import org.jetbrains.skiko.SystemTheme
import org.jetbrains.skiko.currentSystemTheme

private const val SYSTEM_THEME_POLL_MILLIS = 1000L

/**
 * Polls [read] every [intervalMillis] and tracks the result, restarting the loop when the cadence
 * changes. The generic core of the desktop dark-mode poll, extracted so the cadence, the polling
 * loop, and the updated-callback capture can be exercised without reading the real system theme.
 */
@Composable
internal fun rememberPolledDarkTheme(intervalMillis: Long = SYSTEM_THEME_POLL_MILLIS, read: () -> Boolean): Boolean {
    // Read once up front so the first frame shows the real theme instead of waiting one interval.
    var dark by remember { mutableStateOf(read()) }
    // Capture the latest callback without restarting the effect: rememberUpdatedState hands the
    // running loop the freshest [read] instead of whatever was current when the loop started.
    val currentRead by rememberUpdatedState(read)
    LaunchedEffect(intervalMillis) {
        while (true) {
            // The delay comes first because the initial value was just read; at the default, a
            // theme change appears within about 1000 ms.
            delay(intervalMillis)
            dark = currentRead()
        }
    }
    return dark
}

@Composable
fun systemInDarkTheme(): Boolean =
    rememberPolledDarkTheme(read = remember { { currentSystemTheme == SystemTheme.DARK } })
