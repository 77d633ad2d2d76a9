package com.cylerix.zendaza.core.sip

/** How long a transfer waits for confirmation. */
const val TRANSFER_CONFIRMATION_TIMEOUT_MS = 30_000L
