/*
 * Holds one CallHistory row as built by CallHistoryQueries.selectAll, where display_name is the
 * only nullable column.
 */
package com.cylerix.zendaza.data.local.db

public data class CallHistory(
  public val id: Long,
  public val remote_number: String,
  public val display_name: String?,
  public val direction: String,
  public val is_video: Long,
  public val is_missed: Long,
  public val declined_by_dnd: Long,
  public val started_at: Long,
  public val duration_seconds: Long,
)
