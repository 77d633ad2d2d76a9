package com.cylerix.zendaza

import androidx.compose.ui.ExperimentalComposeUiApi
import org.koin.core.annotation.KoinInternalApi
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.window.LocalWindowExceptionHandlerFactory
import androidx.compose.ui.window.Tray
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState

import com.cylerix.zendaza.core.media.enableExtensibleTextContextMenu
import com.cylerix.zendaza.core.platform.SingleInstance
import com.cylerix.zendaza.core.platform.appDataDirectory
import com.cylerix.zendaza.core.telemetry.FileCrashReporter
import com.cylerix.zendaza.core.telemetry.installAsDefaultUncaughtExceptionHandler
import com.cylerix.zendaza.di.desktopSipModule
import com.cylerix.zendaza.di.initKoin
import com.cylerix.zendaza.domain.model.CallState
import com.cylerix.zendaza.domain.usecase.AnswerCallUseCase
import com.cylerix.zendaza.domain.usecase.EndCallUseCase
import com.cylerix.zendaza.domain.usecase.ObserveCallsUseCase
import com.cylerix.zendaza.notification.DesktopCallNotifier
import com.cylerix.zendaza.presentation.components.CallVideoRendererFactory
import com.cylerix.zendaza.presentation.components.LocalCallVideoRendererFactory
import com.cylerix.zendaza.telemetry.LoggingWindowExceptionHandlerFactory

import java.awt.Desktop
import java.awt.Dimension
import java.awt.desktop.AppReopenedListener
import java.io.File
import java.util.prefs.Preferences

import javax.swing.SwingUtilities

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.tray_icon

@OptIn(KoinInternalApi::class, ExperimentalComposeUiApi::class)
fun main() {
    // Enable the extensible text context menu before any window opens.
    enableExtensibleTextContextMenu()

    // Only one instance may run; if another already holds the lock, exit.
    val singleInstance = SingleInstance(appDataDirectory())
    // This returns before the native path, crash reporter or Koin are set up, so a second launch
    // leaves nothing behind. Effects below never run for it.
    if (!singleInstance.claim()) return

    // The native PortSIP libraries must be resolvable before Koin instantiates
    // anything that loads them. See setupNativeLibraryPath().
    setupNativeLibraryPath()

    // The handler is installed before initKoin, so a throw during startup reaches the crash
    // reporter.
    val crashReporter = FileCrashReporter(File(appDataDirectory(), "logs"))
    crashReporter.installAsDefaultUncaughtExceptionHandler()
    val koin = initKoin(crashReporter = crashReporter) { modules(desktopSipModule) }.koin
    val scope = koin.scopeRegistry.rootScope
    // These use cases are resolved once, outside composition, so recomposition never looks them up
    // again.
    val observeCalls = scope.get<ObserveCallsUseCase>()
    val answerCall = scope.get<AnswerCallUseCase>()
    val endCall = scope.get<EndCallUseCase>()
    val videoRendererFactory = scope.get<CallVideoRendererFactory>()

    application {
        // Whether the main window is currently shown. Closing the window only
        // hides it; the app keeps running in the tray.
        var isWindowVisible by remember { mutableStateOf(true) }

        // Bumped on each restore request; an effect keyed on it (plus
        // visibility/minimized) raises the window once it is shown.
        var windowActivationRequest by remember { mutableStateOf(0L) }
        val windowState = rememberWindowState()
        // Shows and un-minimizes the window, then asks for it to be raised.
        val restoreWindow: () -> Unit = {
            isWindowVisible = true
            windowState.isMinimized = false
            windowActivationRequest++
        }
        // The macOS "missed-call alerts" prompt: shown only in the packaged
        // .app, gated by a persisted flag so it never re-shows once dismissed.
        val alertsHintPrefs = remember {
            Preferences.userRoot().node("com/cylerix/zendaza")
        }
        val isPackagedMac = remember {
            val os = System.getProperty("os.name").orEmpty().lowercase()
            // The presence of this property is taken to mean a packaged launch.
            // setupNativeLibraryPath uses the same test.
            os.contains("mac") && System.getProperty("compose.application.resources.dir") != null
        }
        var showAlertsHint by remember {
            // The flag is read once per run, and only on a packaged Mac.
            mutableStateOf(isPackagedMac && !alertsHintPrefs.getBoolean("alertsHintShown", false))
        }
        // Every way out of the dialog, including outside-dismiss, writes the flag. After that the
        // hint never returns.
        val dismissAlertsHint = {
            alertsHintPrefs.putBoolean("alertsHintShown", true)
            showAlertsHint = false
        }
        // Opens the Notifications pane of the macOS System Settings; failures are ignored.
        val openNotificationSettings: () -> Unit = {
            runCatching {
                // start() does not wait for the process. A failure to launch is swallowed, and the
                // dialog is dismissed anyway.
                ProcessBuilder("open", "x-apple.systempreferences:com.apple.preference.notifications").start()
            }
        }
        val calls by observeCalls().collectAsState()
        // The first ringing incoming call, or `null` when nothing is ringing.
        val incomingCall = calls.firstOrNull { it.state == CallState.Incoming }

        // Posts and cancels the OS banner for incoming calls.
        val notifier = remember { DesktopCallNotifier() }
        // The scope is bound to the application composition. Pending answer or end launches are
        // cancelled when the app exits.
        val scope = rememberCoroutineScope()
        // Latest-value reference so the action handler (registered once below) always
        // resolves the current call list without re-registering it.
        val handleNotifyAction = rememberUpdatedState<(Long, String) -> Unit> { sessionId: Long, action: String ->
            when (action) {
                "answer" -> {
                    // The call may have left the list already. If so, isVideo falls back to false
                    // and the call is answered as audio.
                    val call = calls.firstOrNull { it.id == sessionId }
                    val isVideo = call?.isVideo ?: false
                    scope.launch { answerCall(sessionId, isVideo) }
                    // The window is restored right away and does not wait for the answer
                    // coroutine.
                    restoreWindow()
                }
                "decline" -> scope.launch { endCall(sessionId) }
                "default" -> restoreWindow()
            }
        }

        // Notifier actions are handed back to the Swing event thread.
        LaunchedEffect(Unit) {
            // setup runs once. The handler is read through .value on the Swing thread at call
            // time, so it sees the calls list from the latest composition.
            notifier.setup { sessionId, action -> SwingUtilities.invokeLater { handleNotifyAction.value(sessionId, action) } }
        }

        // Show the banner when the incoming call changes, keyed on the call's id.
        // Cancels it when the effect is disposed. Skipped when the window is
        // already shown and not minimized.
        DisposableEffect(incomingCall?.id) {
            // The call is captured here so that onDispose cancels the banner for this id, even
            // after incomingCall has moved on to another call or to null.
            val c = incomingCall
            if (c != null) {
                // Foreground is checked only when the incoming id changes. Hiding or minimizing
                // the window later in the same ring does not post a banner.
                val foreground = isWindowVisible && !windowState.isMinimized
                if (!foreground) {
                    // A blank display name falls back to the number. For example, a displayName of
                    // "  " shows remoteNumber instead.
                    notifier.postIncoming(c.id, "Incoming call", c.displayName?.takeIf { it.isNotBlank() } ?: c.remoteNumber)
                }
            }
            onDispose {
                if (c != null) notifier.cancel(c.id)
            }
        }

        // A second launched instance asks this one to come to the front. The
        // instance lock is released on dispose.
        DisposableEffect(Unit) {
            singleInstance.onActivationRequested {
                SwingUtilities.invokeLater { restoreWindow() }
            }
            onDispose { singleInstance.release() }
        }

        // Where supported (macOS Dock click), an "App Reopened" event re-shows
        // the window. Removed on dispose.
        DisposableEffect(Unit) {
            val desktop = if (Desktop.isDesktopSupported()) Desktop.getDesktop() else null
            val listener = if (desktop != null && desktop.isSupported(Desktop.Action.APP_EVENT_REOPENED)) {
                AppReopenedListener { restoreWindow() }.also { desktop.addAppEventListener(it) }
            } else null
            // listener is non-null only when desktop was non-null, so the !! holds.
            onDispose { if (listener != null) desktop!!.removeAppEventListener(listener) }
        }

        // Tray icon: clicking it restores the window; the menu offers the same plus Quit.
        Tray(
            icon = painterResource(Res.drawable.tray_icon),
            tooltip = "ZendaZa",
            onAction = { restoreWindow() },
        ) {
            Item("ZendaZa 2.0", onClick = { restoreWindow() })
            // Exiting disposes the effects above. That releases the instance lock, removes the
            // reopen listener and cancels any posted banner.
            Item("Quit", onClick = this@application::exitApplication)
        }

        // Route window exceptions into the crash reporter.
        CompositionLocalProvider(LocalWindowExceptionHandlerFactory provides LoggingWindowExceptionHandlerFactory(crashReporter)) {
            Window(
                // Closing only hides the window.
                onCloseRequest = {
                    isWindowVisible = false
                },
                state = windowState,
                visible = isWindowVisible,
                title = "ZendaZa",
                icon = painterResource(Res.drawable.tray_icon),
            ) {
                // Floor the drag-resize size.
                LaunchedEffect(Unit) {
                    // These are AWT pixel values, 420 wide by 720 high.
                    window.minimumSize = Dimension(420, 720)
                }
                // Raise the window after a restore request, but only while it is
                // shown and not minimized.
                LaunchedEffect(isWindowVisible, windowState.isMinimized, windowActivationRequest) {
                    if (isWindowVisible && !windowState.isMinimized) {
                        window.toFront()
                        window.requestFocus()
                    }
                }
                CompositionLocalProvider(LocalCallVideoRendererFactory provides videoRendererFactory) {
                    App()
                }
                if (showAlertsHint) {
                    // The dialog is a sibling of App(), not inside it, so it gets its own theme
                    // that follows the system dark setting.
                    MaterialTheme(
                        colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(),
                    ) {
                        AlertDialog(
                            onDismissRequest = dismissAlertsHint,
                            confirmButton = {
                                TextButton(onClick = {
                                    openNotificationSettings()
                                    dismissAlertsHint()
                                }) { Text("Silent the tone") }
                            },
                            dismissButton = {
                                TextButton(onClick = dismissAlertsHint) { Text("Got it") }
                            },
                            title = { Text("Missed-call alerts stay silent") },
                            text = {
                                Text(
                                    "ZendaZa shows one notification per missed call so you can spot it. " +
                                        "We keep alerts on but silent. To also drop macOS's notification tone, untick " +
                                        "\"Play sound for notifications\" in the pane that opens. " +
                                        "Quiet hours / Do Not Disturb also silences alerts.",
                                )
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Points JNA at the directory holding the PortSIP shim.
 *
 * Packaged run: if the compose application resources dir contains the OS
 * marker library, it becomes the JNA library path; when the bundled
 * `libjnidispatch.jnilib` or `libsqlitejdbc.dylib` are present there, JNA's
 * boot path and the sqlite-jdbc native lib location are pinned to it too.
 *
 * Dev run: walks up from the working dir and checks the known native build
 * folders for the marker. If nothing is found, a warning is printed.
 */
private fun setupNativeLibraryPath() {
    val os = System.getProperty("os.name").orEmpty().lowercase()
    val isWindows = os.contains("win")
    // Any OS name without "win" is given the .dylib marker.
    val marker = if (isWindows) "portsipbridge.dll" else "libportsipbridge.dylib"

    // Packaged launch: the resources dir carries the bundled native libraries.
    val resDir = System.getProperty("compose.application.resources.dir")
    // If resDir is set but lacks the marker, the code falls through to the working-directory
    // search.
    if (resDir != null && File(resDir, marker).exists()) {
        System.setProperty("jna.library.path", resDir)
        if (File(resDir, "libjnidispatch.jnilib").exists()) {
            System.setProperty("jna.boot.library.path", resDir)
            // nounpack keeps JNA from extracting its own dispatch library. It is used only when
            // the bundled copy is present.
            System.setProperty("jna.nounpack", "true")
        }
        if (File(resDir, "libsqlitejdbc.dylib").exists()) {
            System.setProperty("org.sqlite.lib.path", resDir)
            System.setProperty("org.sqlite.lib.name", "libsqlitejdbc.dylib")
        }
        // A packaged launch skips the dev search entirely.
        return
    }

    // Dev launch: search the working dir and its parents for the native build folders.
    val devDirs = if (isWindows) {
        listOf("desktopApp/native/windows/bin/x64", "desktopApp/build/native/windows", "build/native/windows")
    } else {
        listOf("desktopApp/build/native/macos", "build/native/macos")
    }
    // The search climbs parent by parent, for example /repo/desktopApp and then /repo. Within each
    // directory the list order decides, and the first match wins.
    var dir: File? = File(System.getProperty("user.dir")).absoluteFile
    while (dir != null) {
        for (rel in devDirs) {
            val candidate = File(dir, rel)
            if (File(candidate, marker).exists()) {
                System.setProperty("jna.library.path", candidate.absolutePath)
                // Only the JNA path is set in a dev run. sqlite-jdbc keeps its own loading.
                return
            }
        }
        dir = dir.parentFile
    }

    val hint = if (isWindows) {
        "build the Windows shim (desktopApp/native/windows/build_windows_shim.bat)"
    } else {
        "run desktopApp/native/macos/build_macos_shim.sh"
    }
    // Startup continues after this warning. The PortSIP library will then fail to load when it is
    // first used.
    println("WARN: $marker not found — $hint")
}
