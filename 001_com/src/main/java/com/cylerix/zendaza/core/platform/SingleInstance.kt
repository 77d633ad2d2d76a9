package com.cylerix.zendaza.core.platform

import java.io.File
import java.io.RandomAccessFile
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import kotlin.concurrent.thread

/**
 * A single-instance lock built from two small files in the given directory:
 *  - an advisory OS file lock, and
 *  - a port file holding the current process's loopback activation-listener port.
 *
 * [claim] acquires the lock. If a sibling instance already holds it, the caller is a duplicate:
 * the running instance is signalled to activate and the duplicate should quit.
 */
class SingleInstance(directory: File) {
    private val lockFile = File(directory, LOCK_FILE_NAME)
    private val portFile = File(directory, PORT_FILE_NAME)
    private var lockChannel: FileChannel? = null
    private var lock: FileLock? = null
    private var listener: ServerSocket? = null

    /**
     * Claim the single-instance lock. Returns true when this process is the one instance; false when
     * another instance already holds it (and has been asked to activate).
     */
    fun claim(): Boolean {
        val channel = runCatching { RandomAccessFile(lockFile, "rw").channel }.getOrNull()
        val acquired = channel?.let { runCatching { it.tryLock() }.getOrNull() }
        // Null covers an unopenable file, tryLock returning null because another process holds the
        // lock, or tryLock throwing; each counts as a duplicate launch.
        if (acquired == null) {
            runCatching { channel?.close() }
            requestActivationOfRunningInstance()
            return false
        }
        lockChannel = channel
        lock = acquired
        // Drops a port left by an earlier run, so duplicates find no port, not a dead one, until
        // the listener writes a fresh one.
        runCatching { portFile.delete() }
        return true
    }

    /**
     * Start listening for activation requests from duplicate launches. Call once, after [claim]
     * succeeds. [onActivation] is invoked for each request.
     */
    fun onActivationRequested(onActivation: () -> Unit) {
        // Port 0 lets the OS pick a free loopback port. If binding fails, no port file is written,
        // so duplicates cannot signal.
        val socket = runCatching { ServerSocket(0, BACKLOG, loopback()) }.getOrNull() ?: return
        listener = socket
        runCatching { portFile.writeText(socket.localPort.toString()) }
        thread(isDaemon = true, name = "single-instance-activation") {
            while (!socket.isClosed) {
                // accept throws once release closes the socket, which ends the loop.
                val connection = runCatching { socket.accept() }.getOrNull() ?: break
                // The connection carries no data; connecting is the whole request.
                runCatching { connection.close() }
                onActivation()
            }
        }
    }

    /** Release the lock, close the listener and remove the port file. */
    fun release() {
        runCatching { listener?.close() }
        runCatching { lock?.release() }
        runCatching { lockChannel?.close() }
        runCatching { portFile.delete() }
        listener = null
        lock = null
        lockChannel = null
    }

    /** Tell the running instance to activate. Best-effort; never throws. */
    private fun requestActivationOfRunningInstance() {
        val port = runCatching { portFile.readText().trim().toInt() }.getOrNull() ?: return
        runCatching { Socket(loopback(), port).close() }
    }

    private fun loopback(): InetAddress = InetAddress.getByName("127.0.0.1")

    private companion object {
        const val LOCK_FILE_NAME = "instance.lock"
        const val PORT_FILE_NAME = "instance.port"
        const val BACKLOG = 4
    }
}
