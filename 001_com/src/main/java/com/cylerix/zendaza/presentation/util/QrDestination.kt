package com.cylerix.zendaza.presentation.util

/** A scanned destination, ready to show the user for confirmation. */
data class QrDestination(val host: String, val port: Int?) {

  /** `host`, or `host:port` when the code pins a port — what the prompt shows. */
  val display: String
    get() = if (port == null) host else "$host:$port"
}
