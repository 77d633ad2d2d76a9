/*
 * Holds the outbox directory name as a module-internal constant.
 */
package com.cylerix.zendaza.data.local

internal const val OUTBOX_DIRECTORY = "outbox"
