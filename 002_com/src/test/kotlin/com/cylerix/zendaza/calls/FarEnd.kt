package com.cylerix.zendaza.calls

import com.cylerix.zendaza.StandIns
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.test.fail

/** A second phone played by the test: it speaks the PBX line protocol over its own UDP socket. */
class FarEnd(val ext: String, password: String) : AutoCloseable {
    private val socket = DatagramSocket(0, InetAddress.getLoopbackAddress()).apply { soTimeout = 200 }
    private val pbx = InetSocketAddress(InetAddress.getLoopbackAddress(), StandIns.sipPort)
    private val unread = ArrayList<String>()

    init {
        send("REGISTER $ext $password Far $ext")
        expect("REGISTERED")
    }

    fun send(line: String) {
        val bytes = line.toByteArray()
        socket.send(DatagramPacket(bytes, bytes.size, pbx))
    }

    /** The fields of the first line (read or still to come) that starts with [prefix]; frames are dropped unless asked for. */
    fun expect(prefix: String, timeoutMillis: Long = 10_000): List<String> {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (true) {
            unread.firstOrNull { it.startsWith(prefix) }?.let {
                unread.remove(it)
                return it.split(' ')
            }
            if (System.currentTimeMillis() > deadline) fail("far end $ext got no '$prefix' (unread: ${unread.map { it.take(60) }})")
            val packet = DatagramPacket(ByteArray(65536), 65536)
            try {
                socket.receive(packet)
            } catch (_: java.net.SocketTimeoutException) {
                continue
            }
            val line = String(packet.data, 0, packet.length)
            if (!line.startsWith("FRAME") || prefix.startsWith("FRAME")) unread += line
        }
    }

    /** Waits for the PBX to offer a call and answers it; returns the leg id. */
    fun answerNext(video: Boolean = false): String {
        val cid = expect("INVITE")[1]
        send("ANSWER $cid ${if (video) 1 else 0}")
        expect("CONNECTED $cid")
        return cid
    }

    /** Calls [number] from this phone; returns the leg id. */
    fun call(number: String, video: Boolean = false): String {
        val cid = "f$ext.${System.nanoTime()}"
        send("INVITE $cid ${if (video) 1 else 0} $number")
        return cid
    }

    override fun close() {
        send("UNREGISTER")
        socket.close()
    }
}
