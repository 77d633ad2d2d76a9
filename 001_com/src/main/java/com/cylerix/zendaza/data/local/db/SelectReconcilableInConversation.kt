package com.cylerix.zendaza.data.local.db

/**
 * Outbox-Parts einer Unterhaltung für die Abgleichung:
 * Projektion ohne den Anhang selbst, nur mit der Angabe, ob einer vorhanden ist.
 */
public data class SelectReconcilableInConversation(
  public val part_id: String,
  public val part_type: String,
  public val text: String,
  public val updated_at: Long,
  public val has_attachment: Boolean,
)
