/*
 * Marker interface, tagged MviEvent, for events of the Messages screen.
 */
package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.core.architecture.MviEvent

@MviEvent
interface MessagesEvent
