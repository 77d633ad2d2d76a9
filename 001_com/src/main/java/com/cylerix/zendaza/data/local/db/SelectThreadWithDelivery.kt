package com.cylerix.zendaza.data.local.db

/**
 * Nachrichtenfaden einer Unterhaltung inkl. Zustellinformation aus der
 * MessageOutbox.
 */
public data class SelectThreadWithDelivery(
  public val id: String,
  public val conversation_id: String,
  public val text: String,
  public val is_outgoing: Long,
  public val timestamp: Long,
  public val image: String?,
  public val delivery_status: String?,
  public val delivery_failure: String?,
  public val queued_image: String?,
)
