package stubs.server.pbx

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals

/** Speaks the line protocol of Pbx.kt directly, one UDP socket per phone. */
class PbxTest {
    private val loopback = InetAddress.getLoopbackAddress()
    private val port = DatagramSocket(0, loopback).use { it.localPort }
    private val pbx = Pbx(mapOf("1001" to "a", "1002" to "b", "1003" to "c"), port).start()

    private inner class Phone {
        val socket = DatagramSocket(0, loopback).apply { soTimeout = 2000 }

        fun send(line: String) {
            val bytes = line.toByteArray()
            socket.send(DatagramPacket(bytes, bytes.size, InetSocketAddress(loopback, port)))
        }

        fun receive(): String {
            val packet = DatagramPacket(ByteArray(65536), 65536)
            socket.receive(packet)
            return String(packet.data, 0, packet.length)
        }
    }

    private fun registered(user: String, password: String, name: String) = Phone().apply {
        send("REGISTER $user $password $name")
        assertEquals("REGISTERED", receive())
    }

    /** 1001 calls 1002, 1002 answers; returns both phones and 1002's leg id. */
    private fun connected(): Triple<Phone, Phone, String> {
        val alice = registered("1001", "a", "Alice Liddell")
        val bob = registered("1002", "b", "Bob")
        alice.send("INVITE c1 0 1002")
        val invite = bob.receive()
        val leg = invite.split(' ')[1]
        assertEquals("INVITE $leg 1001 0 Alice Liddell", invite)
        bob.send("ANSWER $leg 0")
        assertEquals("CONNECTED $leg", bob.receive())
        assertEquals("CONNECTED c1", alice.receive())
        return Triple(alice, bob, leg)
    }

    @AfterTest
    fun stop() = pbx.stop()

    @Test
    fun registrarChecksUserAndPassword() {
        val phone = Phone()
        phone.send("REGISTER 1001 wrong Alice")
        assertEquals("REGFAIL 401", phone.receive())
        phone.send("REGISTER 1009 a Alice")
        assertEquals("REGFAIL 404", phone.receive())
        phone.send("REGISTER 1001 a Alice")
        assertEquals("REGISTERED", phone.receive())
    }

    @Test
    fun callRingsConnectsAndClosesOnBye() {
        val (alice, bob, leg) = connected()
        alice.send("HOLD c1 1")
        assertEquals("HOLD $leg 1", bob.receive())
        alice.send("BYE c1")
        assertEquals("CLOSED $leg", bob.receive())
    }

    @Test
    fun referToUnregisteredTargetFails() {
        val (alice, _, _) = connected()
        alice.send("REFER c1 1003")
        assertEquals("REFERFAIL c1 404", alice.receive())
    }
}
