package com.cylerix.zendaza.sip

import com.sun.jna.Callback
import com.sun.jna.Library

/**
 * JNA binding for native Windows incoming-call notifications. Notifications
 * are posted and cancelled per session; action taps come back to the JVM
 * through the OnNotifyAction callback. [winnotify_setup] returns an Int status.
 */
internal interface WinNotificationsNative : Library {
    /**
     * Returns an Int status, unlike macnotify_setup; the callback must stay referenced while
     * native code may call it.
     */
    fun winnotify_setup(cb: OnNotifyAction): Int

    fun winnotify_post_incoming(sessionId: Long, title: String, body: String)

    fun winnotify_cancel(sessionId: Long)

    fun interface OnNotifyAction : Callback {
        // actionId may be null.
        fun invoke(sessionId: Long, actionId: String?)
    }
}
