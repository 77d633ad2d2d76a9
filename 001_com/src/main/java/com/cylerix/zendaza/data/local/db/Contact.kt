/*
 * Holds one Contact row in which only id, name and number are non-null.
 */
package com.cylerix.zendaza.data.local.db

public data class Contact(
  public val id: String,
  public val name: String,
  public val number: String,
  public val email: String?,
  public val company: String?,
  public val address: String?,
  public val avatar: String?,
)
