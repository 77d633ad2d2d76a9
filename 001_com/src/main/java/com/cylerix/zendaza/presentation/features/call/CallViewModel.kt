package com.cylerix.zendaza.presentation.features.call

/** Time allowed for a consultation call to finish setting up. */
const val CONSULTATION_SETUP_TIMEOUT_MS = 15_000L
