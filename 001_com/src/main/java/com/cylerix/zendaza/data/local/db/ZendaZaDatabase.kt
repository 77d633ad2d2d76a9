/*
 * Declares the database entry point: five query groups plus the transaction support of Transacter.
 * The companion object lets callers get the schema and build an instance from a driver, handing
 * both to KClass extensions from the shared package.
 */
package com.cylerix.zendaza.data.local.db

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.cylerix.zendaza.data.local.db.shared.schema
import com.cylerix.zendaza.data.local.db.shared.newInstance

public interface ZendaZaDatabase : Transacter {
  public val callHistoryQueries: CallHistoryQueries

  public val contactQueries: ContactQueries

  public val conversationQueries: ConversationQueries

  public val messageQueries: MessageQueries

  public val messageOutboxQueries: MessageOutboxQueries

  public companion object {
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = ZendaZaDatabase::class.schema

    public operator fun invoke(driver: SqlDriver): ZendaZaDatabase =
        ZendaZaDatabase::class.newInstance(driver)
  }
}
