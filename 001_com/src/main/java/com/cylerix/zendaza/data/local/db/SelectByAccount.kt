package com.cylerix.zendaza.data.local.db

/**
 * Pairs a part_id with its status string for one result row.
 */
data class SelectByAccount(
  val part_id: String,
  val status: String,
)
