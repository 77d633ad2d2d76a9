/*
 * Lists the states a call can be in: incoming, dialing, connected, ended.
 */
package com.cylerix.zendaza.domain.model

enum class CallState { Incoming, Dialing, Connected, Ended }
