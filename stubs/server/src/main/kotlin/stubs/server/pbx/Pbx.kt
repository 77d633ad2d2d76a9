/*
 * Stand-in for the SIP PBX (registrar, call router, REFER and dialog-event server) that the PortSIP
 * SDK registers with. Its peer is the stand-in SDK stubs/portsip/portsipbridge.c; both speak this
 * line protocol, one text line per UDP datagram on 127.0.0.1:<port>, fields split by one space, the
 * last field of a line may hold spaces. <cid> names one call leg: the phone makes it for the calls
 * it places ("c.."), the PBX for the legs it offers ("p.."). A phone is known by the address its
 * REGISTER came from.
 *   phone -> PBX                         PBX -> phone
 *   REGISTER <user> <password> <name>    REGISTERED | REGFAIL <401 wrong password | 404 no such user>
 *   UNREGISTER                           (ends the phone's calls and subscriptions)
 *   INVITE <cid> <video 0|1> <number>    INVITE <cid> <caller ext> <video> <caller name> (ringing);
 *                                        CLOSED <cid> to the caller when the number isn't registered
 *   ANSWER <cid> <video>                 CONNECTED <cid>   (to both sides)
 *   REJECT <cid> | CANCEL <cid> | BYE <cid>   CLOSED <cid>  (to the other side)
 *   HOLD <cid> <0|1>                     HOLD <cid> <0|1>  (relayed to the other side)
 *   DTMF <cid> <code>                    DTMF <cid> <code> (relayed)
 *   MUTE <cid> <audio> <video>           MUTE <cid> <audio> <video> (relayed)
 *   REFER <cid> <target>                 REFERACCEPTED <cid>, REFERPROGRESS <cid>, then REFERDONE <cid>
 *   AREFER <cid> <consultation cid>      when the target answers, or REFERFAIL <cid> <code>; the far
 *                                        party gets UPDATED <cid> <ext> <name> once handed over
 *   SUBSCRIBE <subId> <target> <domain>  NOTIFY <subId> <dialog-info xml> (version 0, 1, ...) now and
 *   UNSUBSCRIBE <subId>                  on each change of the target's call; SUBEND <subId> for a
 *                                        target that is no extension
 *   FRAME <cid> <w> <h> <RGBA as hex>    FRAME <cid> <w> <h> <hex>  (relayed as the far side's video)
 * Everything runs on the one receiving thread, so the state needs no lock.
 */
package stubs.server.pbx

import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketAddress

class Pbx(private val passwords: Map<String, String>, private val port: Int) {
    private class Registration(val address: SocketAddress, val name: String)

    /** One side of a call; [other] is the far party's extension, [peer] its leg while bridged. */
    private class Leg(val id: String, val ext: String, val incoming: Boolean, var other: String, var peer: Leg?) {
        var connected = false
        var held = false
        /** The leg whose REFER created this one, told how the transfer ends. */
        var transferor: Leg? = null
    }

    private class Subscription(val address: SocketAddress, val id: String, val target: String, val domain: String) {
        var version = 0
    }

    private lateinit var socket: DatagramSocket
    private var thread: Thread? = null
    private val registrations = HashMap<String, Registration>()
    private val legs = LinkedHashMap<String, Leg>()
    private val subscriptions = ArrayList<Subscription>()
    private var nextLeg = 1

    fun start(): Pbx {
        socket = DatagramSocket(port, InetAddress.getLoopbackAddress())
        thread = Thread(::run, "pbx").apply { isDaemon = true; start() }
        return this
    }

    fun stop() {
        socket.close()
        thread?.join()
    }

    private fun run() {
        val buffer = ByteArray(65536)
        while (true) {
            val packet = DatagramPacket(buffer, buffer.size)
            try {
                socket.receive(packet)
            } catch (e: IOException) {
                return
            }
            val line = String(packet.data, 0, packet.length, Charsets.UTF_8).trimEnd()
            try {
                handle(line, packet.socketAddress)
            } catch (e: RuntimeException) {
                // A malformed line is dropped; the PBX keeps serving.
            }
        }
    }

    private fun handle(line: String, address: SocketAddress) {
        val f = line.split(' ')
        val from = registrations.entries.firstOrNull { it.value.address == address }?.key
        if (f[0] == "REGISTER") {
            val user = f[1]
            when (passwords[user]) {
                null -> send(address, "REGFAIL 404")
                f[2] -> {
                    registrations[user] = Registration(address, line.split(' ', limit = 4).getOrElse(3) { user })
                    send(address, "REGISTERED")
                }
                else -> send(address, "REGFAIL 401")
            }
            return
        }
        if (from == null) {
            if (f[0] == "INVITE") send(address, "CLOSED ${f[1]}")
            return
        }
        when (f[0]) {
            "UNREGISTER" -> {
                registrations.remove(from)
                legs.values.filter { it.ext == from }.forEach { end(it, 480, tell = false) }
                subscriptions.removeAll { it.address == address }
            }
            "INVITE" -> invite(f[1], from, f[2], line.split(' ', limit = 4)[3].substringAfter("sip:").substringBefore('@'))
            "ANSWER" -> legs[f[1]]?.let(::answer)
            "REJECT" -> legs[f[1]]?.let { end(it, 603, tell = false) }
            "CANCEL", "BYE" -> legs[f[1]]?.let { end(it, 487, tell = false) }
            "HOLD" -> legs[f[1]]?.let { leg ->
                leg.held = f[2] == "1"
                leg.peer?.let { send(it, "HOLD ${it.id} ${f[2]}") }
            }
            "DTMF" -> legs[f[1]]?.peer?.let { send(it, "DTMF ${it.id} ${f[2]}") }
            "MUTE" -> legs[f[1]]?.peer?.let { send(it, "MUTE ${it.id} ${f[2]} ${f[3]}") }
            "FRAME" -> legs[f[1]]?.peer?.let { send(it, "FRAME ${it.id} ${f[2]} ${f[3]} ${f[4]}") }
            "REFER" -> legs[f[1]]?.let { refer(it, f[2]) }
            "AREFER" -> legs[f[1]]?.let { attendedRefer(it, legs[f[2]]) }
            "SUBSCRIBE" -> {
                val sub = Subscription(address, f[1], f[2], f[3])
                if (sub.target !in passwords) {
                    send(address, "SUBEND ${sub.id}")
                    return
                }
                subscriptions += sub
                val current = legs.values.lastOrNull { it.ext == sub.target }
                notify(sub, current, current?.state() ?: "terminated")
            }
            "UNSUBSCRIBE" -> subscriptions.removeAll { it.address == address && it.id == f[1] }
        }
    }

    private fun invite(id: String, from: String, video: String, number: String) {
        val caller = Leg(id, from, incoming = false, other = number, peer = null)
        val callee = registrations[number]
        if (callee == null) {
            send(caller, "CLOSED $id")
            return
        }
        legs[id] = caller
        caller.peer = offer(number, caller, video)
        notify(caller, "early")
    }

    /** Rings [ext] with a new leg from [from]'s extension. */
    private fun offer(ext: String, from: Leg, video: String): Leg {
        val leg = Leg("p${nextLeg++}", ext, incoming = true, other = from.ext, peer = from)
        legs[leg.id] = leg
        send(leg, "INVITE ${leg.id} ${from.ext} $video ${registrations[from.ext]?.name ?: from.ext}")
        notify(leg, "early")
        return leg
    }

    private fun answer(leg: Leg) {
        if (!leg.incoming || leg.connected) return
        leg.connected = true
        send(leg, "CONNECTED ${leg.id}")
        notify(leg, "confirmed")
        val peer = leg.peer ?: return
        val transferor = leg.transferor
        if (transferor != null) {
            // A blind transfer completes: the far party leaves the transferor for this leg.
            leg.transferor = null
            transferor.peer = null
            peer.peer = leg
            handOver(peer, leg, transferor.held)
            send(transferor, "REFERDONE ${transferor.id}")
        } else if (peer.connected) {
            // The far party was handed here by an attended transfer while this leg still rang.
            send(peer, "UPDATED ${peer.id} ${leg.ext} ${nameOf(leg.ext)}")
        } else {
            peer.connected = true
            send(peer, "CONNECTED ${peer.id}")
            notify(peer, "confirmed")
        }
    }

    private fun refer(leg: Leg, target: String) {
        val far = leg.peer
        when {
            far == null -> send(leg, "REFERFAIL ${leg.id} 481")
            target !in registrations -> send(leg, "REFERFAIL ${leg.id} 404")
            else -> {
                send(leg, "REFERACCEPTED ${leg.id}")
                offer(target, far, "0").transferor = leg
                send(leg, "REFERPROGRESS ${leg.id}")
            }
        }
    }

    /** Bridges the far party of [leg] with the far party of [consultation] and drops both. */
    private fun attendedRefer(leg: Leg, consultation: Leg?) {
        val far = leg.peer
        val target = consultation?.peer
        if (far == null || target == null) {
            send(leg, "REFERFAIL ${leg.id} 481")
            return
        }
        send(leg, "REFERACCEPTED ${leg.id}")
        leg.peer = null
        consultation.peer = null
        far.peer = target
        target.peer = far
        if (target.connected) {
            handOver(far, target, leg.held)
            handOver(target, far, consultation.held)
        } else {
            far.other = target.ext
            target.other = far.ext
        }
        send(leg, "REFERPROGRESS ${leg.id}")
        send(leg, "REFERDONE ${leg.id}")
    }

    /** Tells [leg] it now talks to [to]'s extension, lifting a hold the old party had put on it. */
    private fun handOver(leg: Leg, to: Leg, held: Boolean) {
        leg.other = to.ext
        send(leg, "UPDATED ${leg.id} ${to.ext} ${nameOf(to.ext)}")
        if (held) send(leg, "HOLD ${leg.id} 0")
    }

    /** Removes [leg], closing every leg bridged to it; a pending transfer through it fails. */
    private fun end(leg: Leg, code: Int, tell: Boolean) {
        if (legs.remove(leg.id) == null) return
        if (tell) send(leg, "CLOSED ${leg.id}")
        leg.transferor?.let { send(it, "REFERFAIL ${it.id} $code") }
        notify(leg, "terminated")
        legs.values.filter { it.peer === leg }.forEach { end(it, code, tell = true) }
    }

    private fun Leg.state() = if (connected) "confirmed" else "early"

    private fun nameOf(ext: String) = registrations[ext]?.name ?: ext

    private fun notify(leg: Leg, state: String) {
        subscriptions.filter { it.target == leg.ext }.forEach { notify(it, leg, state) }
    }

    /** One dialog-info document with one dialog; its id stays the subscription's for every version. */
    private fun notify(sub: Subscription, leg: Leg?, state: String) {
        val d = sub.domain
        val direction = if (leg == null) "" else if (leg.incoming) " direction=\"recipient\"" else " direction=\"initiator\""
        val parties = if (leg == null) "" else
            "<local><identity>sip:${leg.ext}@$d</identity></local><remote><identity>sip:${leg.other}@$d</identity></remote>"
        send(
            sub.address,
            "NOTIFY ${sub.id} <dialog-info xmlns=\"urn:ietf:params:xml:ns:dialog-info\" version=\"${sub.version++}\" " +
                "state=\"full\" entity=\"sip:${sub.target}@$d\"><dialog id=\"${sub.id}\"$direction><state>$state</state>" +
                "$parties</dialog></dialog-info>",
        )
    }

    private fun send(leg: Leg, text: String) {
        registrations[leg.ext]?.let { send(it.address, text) }
    }

    private fun send(address: SocketAddress, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        socket.send(DatagramPacket(bytes, bytes.size, address))
    }
}
