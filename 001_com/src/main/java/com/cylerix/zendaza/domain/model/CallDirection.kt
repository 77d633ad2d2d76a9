/*
 * Marks whether a call was incoming, outgoing or missed in records.
 */
package com.cylerix.zendaza.domain.model

enum class CallDirection { Incoming, Outgoing, Missed }
