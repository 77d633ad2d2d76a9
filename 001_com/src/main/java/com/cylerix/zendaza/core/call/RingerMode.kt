package com.cylerix.zendaza.core.call

/**
 * The phone's ringer mode for incoming-call alerting.
 */
enum class RingerMode { Normal, Vibrate, Silent }
