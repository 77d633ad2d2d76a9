/*
 * Declares an empty interface for shell events, annotated with MviEvent.
 */
package com.cylerix.zendaza.presentation.features.shell

import com.cylerix.zendaza.core.architecture.MviEvent

@MviEvent
interface ShellEvent
