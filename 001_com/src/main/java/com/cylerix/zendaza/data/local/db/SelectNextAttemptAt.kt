package com.cylerix.zendaza.data.local.db

/**
 * Holds one nullable Long, nearest, read from a single query row.
 */
data class SelectNextAttemptAt(
  val nearest: Long?,
)
