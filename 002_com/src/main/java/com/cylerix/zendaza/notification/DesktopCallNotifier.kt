/*
 * Loads the native notification bindings that match the operating system name and forwards each
 * call to whichever handle loaded. setup must run before actions can reach the app; postIncoming
 * and cancel take the same session id, which is also passed back with each Accept/Decline action.
 */
package com.cylerix.zendaza.notification

import com.cylerix.zendaza.sip.MacNotificationsNative
import com.cylerix.zendaza.sip.WinNotificationsNative
import com.sun.jna.Native

/**
 * JNA call notifications with Accept/Decline actions on macOS and Windows,
 * backed by the native "portsipbridge" library; a no-op when it can't be loaded.
 */
class DesktopCallNotifier {
    private val os = System.getProperty("os.name").orEmpty().lowercase()

    private val macNative: MacNotificationsNative? =
        if (os.contains("mac")) {
            // Any load failure, such as the library being absent, yields null, which makes every
            // method a no-op on this side.
            runCatching { Native.load("portsipbridge", MacNotificationsNative::class.java) }.getOrNull()
        } else {
            null
        }

    private val winNative: WinNotificationsNative? =
        if (os.contains("win")) {
            runCatching { Native.load("portsipbridge", WinNotificationsNative::class.java) }.getOrNull()
        } else {
            null
        }

    // Held so the native side's callbacks aren't garbage collected.
    private var macCb: MacNotificationsNative.OnNotifyAction? = null
    private var winCb: WinNotificationsNative.OnNotifyAction? = null

    fun setup(onAction: (sessionId: Long, action: String) -> Unit) {
        macNative?.let { mac ->
            val cb =
                MacNotificationsNative.OnNotifyAction { sessionId, action ->
                    onAction(sessionId, action ?: "")
                }
            // Stored before registration; calling setup again replaces the held callback.
            macCb = cb
            mac.macnotify_setup(cb)
        }
        winNative?.let { win ->
            val cb =
                WinNotificationsNative.OnNotifyAction { sessionId, action ->
                    onAction(sessionId, action ?: "")
                }
            winCb = cb
            win.winnotify_setup(cb)
        }
    }

    fun postIncoming(sessionId: Long, title: String, body: String) {
        macNative?.macnotify_post_incoming(sessionId, title, body)
        winNative?.winnotify_post_incoming(sessionId, title, body)
    }

    fun cancel(sessionId: Long) {
        macNative?.macnotify_cancel(sessionId)
        winNative?.winnotify_cancel(sessionId)
    }
}
