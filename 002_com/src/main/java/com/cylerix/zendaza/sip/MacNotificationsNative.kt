package com.cylerix.zendaza.sip

import com.sun.jna.Callback
import com.sun.jna.Library

/**
 * JNA binding for native macOS notifications. Setup registers the action
 * callback, incoming-call notifications are posted and cancelled per
 * session, and action taps come back through the OnNotifyAction Callback.
 */
internal interface MacNotificationsNative : Library {
    fun macnotify_setup(cb: OnNotifyAction)

    fun macnotify_post_incoming(sessionId: Long, title: String, body: String)

    fun macnotify_cancel(sessionId: Long)

    /**
     * The callback object must stay referenced on the JVM side while native code may call it.
     */
    fun interface OnNotifyAction : Callback {
        // actionId may be null.
        fun invoke(sessionId: Long, actionId: String?)
    }
}
