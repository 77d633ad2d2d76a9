package com.cylerix.zendaza.presentation.features.messages

/** Signals that a Messages session has gone stale. */
internal class StaleMessagesSession : Exception()
