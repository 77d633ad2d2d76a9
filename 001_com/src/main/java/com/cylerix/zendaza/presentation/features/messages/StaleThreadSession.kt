package com.cylerix.zendaza.presentation.features.messages

/** Signals that a thread session has gone stale. */
internal class StaleThreadSession : Exception()
