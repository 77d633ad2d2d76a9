/*
 * Provides a desktop ExternalLinks that is remembered across recompositions. URLs open in the
 * default browser through AWT Desktop, and the sound and notification settings open by launching
 * an OS command chosen from os.name. Each action swallows its failures, so callers get no signal
 * of whether anything opened.
 */
package com.cylerix.zendaza.core.platform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.Desktop
import java.net.URI

@Composable
fun rememberExternalLinks(): ExternalLinks = remember {
    object : ExternalLinks {
        /**
         * A missing os.name becomes empty, which matches neither mac nor win and so selects the
         * xdg-open commands.
         */
        private val os = System.getProperty("os.name")?.lowercase().orEmpty()

        // Only macOS has a per-app notification settings pane we can reach reliably.
        override val supportsNotificationSettings: Boolean get() = os.contains("mac")

        override fun openUrl(url: String) {
            runCatching { if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) Desktop.getDesktop().browse(URI(url)) }
        }

        override fun openSoundSettings() {
            val cmd = when {
                os.contains("mac") -> arrayOf("open", "x-apple.systempreferences:com.apple.preference.sound")
                os.contains("win") -> arrayOf("cmd", "/c", "control", "mmsys.cpl")
                else -> arrayOf("xdg-open", "settings://sound")
            }
            // The process is started but not awaited; a missing command or launch error is
            // silently discarded.
            runCatching { ProcessBuilder(*cmd).start() }
        }

        override fun openNotificationSettings() {
            val cmd = when {
                os.contains("mac") -> arrayOf("open", "x-apple.systempreferences:com.apple.preference.notifications")
                os.contains("win") -> arrayOf("cmd", "/c", "start", "ms-settings:notifications")
                else -> arrayOf("xdg-open", "settings://notifications")
            }
            runCatching { ProcessBuilder(*cmd).start() }
        }
    }
}
