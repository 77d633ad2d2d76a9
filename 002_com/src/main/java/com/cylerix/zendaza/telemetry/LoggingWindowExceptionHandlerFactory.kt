/*
 * Wraps Compose Desktop's default window exception handler so that every exception it receives is
 * first recorded, with the current thread's name, through FileCrashReporter and then passed on
 * unchanged to the default handler for that window.
 */
package com.cylerix.zendaza.telemetry

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.window.DefaultWindowExceptionHandlerFactory
import androidx.compose.ui.window.WindowExceptionHandler
import androidx.compose.ui.window.WindowExceptionHandlerFactory
import com.cylerix.zendaza.core.telemetry.FileCrashReporter
import java.awt.Window

@OptIn(ExperimentalComposeUiApi::class)
@StabilityInferred(parameters = 0)
class LoggingWindowExceptionHandlerFactory(
    private val crashReporter: FileCrashReporter,
) : WindowExceptionHandlerFactory {
    override fun exceptionHandler(window: Window): WindowExceptionHandler {
        val delegate = DefaultWindowExceptionHandlerFactory.exceptionHandler(window)
        return WindowExceptionHandler { throwable ->
            crashReporter.recordUncaught(Thread.currentThread().name, throwable)
            // Recording comes first, so the report exists before the default handling runs.
            delegate.onException(throwable)
        }
    }
}
