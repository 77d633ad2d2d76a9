/*
 * Implements the database interface on one SqlDriver. Each query group and the transaction support
 * inherited from TransacterImpl are built on that same driver. The nested Schema object declares
 * version 5. It creates all five tables and the MessageOutbox indexes for a fresh install, and
 * upgrades older databases step by step. migrate splits the upgrade at every callback version, so
 * each callback sees the schema as it stands at the version just after its afterVersion, and the
 * remaining steps run afterwards.
 */
package com.cylerix.zendaza.data.local.db.shared

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.cylerix.zendaza.data.local.db.CallHistoryQueries
import com.cylerix.zendaza.data.local.db.ContactQueries
import com.cylerix.zendaza.data.local.db.ConversationQueries
import com.cylerix.zendaza.data.local.db.MessageOutboxQueries
import com.cylerix.zendaza.data.local.db.MessageQueries
import com.cylerix.zendaza.data.local.db.ZendaZaDatabase

internal class ZendaZaDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver), ZendaZaDatabase {
  /**
   * Each query group is built once here with the same driver that TransacterImpl uses for
   * transactions.
   */
  public override val callHistoryQueries: CallHistoryQueries = CallHistoryQueries(driver)

  public override val contactQueries: ContactQueries = ContactQueries(driver)

  public override val conversationQueries: ConversationQueries = ConversationQueries(driver)

  public override val messageQueries: MessageQueries = MessageQueries(driver)

  public override val messageOutboxQueries: MessageOutboxQueries = MessageOutboxQueries(driver)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // Must stay in step with migrateInternal. Its steps cover upgrades past versions 1 to 4, so a
    // database already at version 5 needs none.
    public override val version: Long
      get() = 5

    // Builds the full current layout directly instead of replaying migrations. Every column a
    // migration step adds must therefore also appear here, such as declined_by_dnd,
    // last_message_kind and next_attempt_at.
    public override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      driver.execute(null, """
          |CREATE TABLE CallHistory (
          |    id INTEGER PRIMARY KEY AUTOINCREMENT,
          |    remote_number TEXT NOT NULL,
          |    display_name TEXT,
          |    direction TEXT NOT NULL,
          |    is_video INTEGER NOT NULL DEFAULT 0,
          |    is_missed INTEGER NOT NULL DEFAULT 0,
          |    declined_by_dnd INTEGER NOT NULL DEFAULT 0,
          |    started_at INTEGER NOT NULL,
          |    duration_seconds INTEGER NOT NULL DEFAULT 0
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE Contact (
          |    id TEXT NOT NULL PRIMARY KEY,
          |    name TEXT NOT NULL,
          |    number TEXT NOT NULL,
          |    email TEXT,
          |    company TEXT,
          |    address TEXT,
          |    avatar TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE Conversation (
          |    id TEXT NOT NULL PRIMARY KEY,
          |    peer_name TEXT NOT NULL,
          |    peer_number TEXT NOT NULL,
          |    last_message TEXT NOT NULL,
          |    last_timestamp INTEGER NOT NULL,
          |    unread_count INTEGER NOT NULL DEFAULT 0,
          |    last_message_kind TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE Message (
          |    id TEXT NOT NULL PRIMARY KEY,
          |    conversation_id TEXT NOT NULL,
          |    text TEXT NOT NULL,
          |    is_outgoing INTEGER NOT NULL,
          |    timestamp INTEGER NOT NULL,
          |    image TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE MessageOutbox (
          |    part_id TEXT NOT NULL PRIMARY KEY,
          |    logical_message_id TEXT NOT NULL,
          |    account_key TEXT NOT NULL,
          |    conversation_id TEXT NOT NULL,
          |    recipient_number TEXT NOT NULL,
          |    part_type TEXT NOT NULL,
          |    part_index INTEGER NOT NULL,
          |    text TEXT NOT NULL,
          |    attachment TEXT,
          |    status TEXT NOT NULL,
          |    failure TEXT,
          |    attempts INTEGER NOT NULL DEFAULT 0,
          |    created_at INTEGER NOT NULL,
          |    updated_at INTEGER NOT NULL,
          |    next_attempt_at INTEGER NOT NULL DEFAULT 0
          |)
          """.trimMargin(), 0)
      // These three indexes match the ones the first migration step creates, so fresh and upgraded
      // databases end up with the same indexes.
      driver.execute(null,
          "CREATE INDEX MessageOutbox_account_status ON MessageOutbox(account_key, status)", 0)
      driver.execute(null,
          "CREATE INDEX MessageOutbox_account_conversation ON MessageOutbox(account_key, conversation_id)",
          0)
      driver.execute(null, "CREATE INDEX MessageOutbox_logical ON MessageOutbox(logical_message_id)",
          0)
      return QueryResult.Unit
    }

    // Runs each step whose version N satisfies oldVersion <= N < newVersion, in ascending order.
    // For example, oldVersion 2 and newVersion 5 runs the steps for 2, 3 and 4, while equal
    // versions run nothing.
    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.Value<Unit> {
      // Uses IF NOT EXISTS and leaves out next_attempt_at. An upgrade that also passes version 4
      // adds that column below, so the table ends up matching create.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS MessageOutbox (
            |    part_id TEXT NOT NULL PRIMARY KEY,
            |    logical_message_id TEXT NOT NULL,
            |    account_key TEXT NOT NULL,
            |    conversation_id TEXT NOT NULL,
            |    recipient_number TEXT NOT NULL,
            |    part_type TEXT NOT NULL,
            |    part_index INTEGER NOT NULL,
            |    text TEXT NOT NULL,
            |    attachment TEXT,
            |    status TEXT NOT NULL,
            |    failure TEXT,
            |    attempts INTEGER NOT NULL DEFAULT 0,
            |    created_at INTEGER NOT NULL,
            |    updated_at INTEGER NOT NULL
            |)
            """.trimMargin(), 0)
        driver.execute(null,
            "CREATE INDEX IF NOT EXISTS MessageOutbox_account_status ON MessageOutbox(account_key, status)",
            0)
        driver.execute(null,
            "CREATE INDEX IF NOT EXISTS MessageOutbox_account_conversation ON MessageOutbox(account_key, conversation_id)",
            0)
        driver.execute(null,
            "CREATE INDEX IF NOT EXISTS MessageOutbox_logical ON MessageOutbox(logical_message_id)",
            0)
      }
      if (oldVersion <= 2 && newVersion > 2) {
        // The NOT NULL column needs its default so that existing rows receive 0.
        driver.execute(null,
            "ALTER TABLE CallHistory ADD COLUMN declined_by_dnd INTEGER NOT NULL DEFAULT 0", 0)
      }
      if (oldVersion <= 3 && newVersion > 3) {
        driver.execute(null, "ALTER TABLE Conversation ADD COLUMN last_message_kind TEXT", 0)
      }
      if (oldVersion <= 4 && newVersion > 4) {
        driver.execute(null,
            "ALTER TABLE MessageOutbox ADD COLUMN next_attempt_at INTEGER NOT NULL DEFAULT 0", 0)
      }
      return QueryResult.Unit
    }

    // Only callbacks with oldVersion <= afterVersion < newVersion run, sorted ascending. Example:
    // oldVersion 2, newVersion 5 and one callback at 3. migrateInternal(2, 4) runs steps 2 and 3,
    // then the callback runs, lastVersion becomes 4, and the final call runs step 4.
    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> {
      var lastVersion = oldVersion
      // Bis zur Version jedes passenden Callbacks migrieren, dann den Callback ausführen.
      callbacks.filter { oldVersion <= it.afterVersion && it.afterVersion < newVersion }
          .sortedBy { it.afterVersion }
          .forEach { callback ->
        migrateInternal(driver, lastVersion, callback.afterVersion + 1)
        callback.block(driver)
        // If two callbacks share an afterVersion, both run. The second migrateInternal call then
        // gets equal versions and changes nothing.
        lastVersion = callback.afterVersion + 1
      }
      // With no callbacks, lastVersion is still oldVersion, so this single call does the whole
      // upgrade.
      if (lastVersion < newVersion) {
        migrateInternal(driver, lastVersion, newVersion)
      }
      return QueryResult.Unit
    }
  }
}
