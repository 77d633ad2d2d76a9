/*
 * Wraps the SQL for the Conversation table in typed Kotlin calls for reading, inserting, updating
 * and deleting conversation rows on one SqlDriver. Each select returns a Query that maps cursor
 * columns, in a fixed order, either to a caller's mapper or to a Conversation. Each write runs its
 * statement and then notifies listeners on the "Conversation" table. The select queries listen on
 * that table, so any observer of a select is told to re-run after every write made through this
 * class, even a write that changed no row.
 */
package com.cylerix.zendaza.data.local.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Inherits transaction support from TransacterImpl, so callers can group several of these writes
 * into one transaction.
 */
public class ConversationQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Newest conversations come first, and id breaks ties in timestamp. Two rows with the same
   * last_timestamp, ids "a" and "b", therefore always list "a" before "b", which keeps the list
   * order stable between refreshes.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    peer_name: String,
    peer_number: String,
    last_message: String,
    last_timestamp: Long,
    unread_count: Long,
    last_message_kind: String?,
  ) -> T): Query<T> = Query(310167846, arrayOf("Conversation"), driver, "Conversation.sq",
      "selectAll",
      "SELECT Conversation.id, Conversation.peer_name, Conversation.peer_number, Conversation.last_message, Conversation.last_timestamp, Conversation.unread_count, Conversation.last_message_kind FROM Conversation ORDER BY last_timestamp DESC, id ASC"
      ) {
    // Column indexes follow the SELECT list, not the table's insert order: 4 is last_timestamp, 5
    // is unread_count and 6 is last_message_kind. Only column 6 may be null; a null in any other
    // column makes the `!!` throw while mapping.
    cursor -> mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6)
    )
  }

  public fun selectAll(): Query<Conversation> = selectAll { id, peer_name, peer_number,
      last_message, last_timestamp, unread_count, last_message_kind ->
    Conversation(
      id,
      peer_name,
      peer_number,
      last_message,
      last_timestamp,
      unread_count,
      last_message_kind
    )
  }

  public fun <T : Any> selectByPeerNumber(peer_number: String, mapper: (
    id: String,
    peer_name: String,
    peer_number: String,
    last_message: String,
    last_timestamp: Long,
    unread_count: Long,
    last_message_kind: String?,
  ) -> T): Query<T> = SelectByPeerNumberQuery(peer_number) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6)
    )
  }

  /**
   * The lambda parameter is named peer_number_ so that it does not shadow the method's peer_number
   * argument.
   */
  public fun selectByPeerNumber(peer_number: String): Query<Conversation> =
      selectByPeerNumber(peer_number) { id, peer_name, peer_number_, last_message, last_timestamp,
      unread_count, last_message_kind ->
    Conversation(
      id,
      peer_name,
      peer_number_,
      last_message,
      last_timestamp,
      unread_count,
      last_message_kind
    )
  }

  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    peer_name: String,
    peer_number: String,
    last_message: String,
    last_timestamp: Long,
    unread_count: Long,
    last_message_kind: String?,
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6)
    )
  }

  /**
   * id_ is the row's id read from the cursor, kept apart from the id argument used in the WHERE
   * clause.
   */
  public fun selectById(id: String): Query<Conversation> = selectById(id) { id_, peer_name,
      peer_number, last_message, last_timestamp, unread_count, last_message_kind ->
    Conversation(
      id_,
      peer_name,
      peer_number,
      last_message,
      last_timestamp,
      unread_count,
      last_message_kind
    )
  }

  public fun <T : Any> selectLocalByPeerNumber(peer_number: String, mapper: (
    id: String,
    peer_name: String,
    peer_number: String,
    last_message: String,
    last_timestamp: Long,
    unread_count: Long,
    last_message_kind: String?,
  ) -> T): Query<T> = SelectLocalByPeerNumberQuery(peer_number) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6)
    )
  }

  public fun selectLocalByPeerNumber(peer_number: String): Query<Conversation> =
      selectLocalByPeerNumber(peer_number) { id, peer_name, peer_number_, last_message,
      last_timestamp, unread_count, last_message_kind ->
    Conversation(
      id,
      peer_name,
      peer_number_,
      last_message,
      last_timestamp,
      unread_count,
      last_message_kind
    )
  }

  /**
   * The parameter order here differs from the select order: last_message_kind comes before
   * last_timestamp, and the binds below follow this order.
   */
  public fun upsert(
    id: String,
    peer_name: String,
    peer_number: String,
    last_message: String,
    last_message_kind: String?,
    last_timestamp: Long,
    unread_count: Long,
  ): QueryResult<Long> {
    // INSERT OR REPLACE deletes any row that clashes on a unique constraint and writes a new one,
    // so every column is rewritten from these arguments, unread_count included.
    val result = driver.execute(1166067374, """
        |INSERT OR REPLACE INTO Conversation(id, peer_name, peer_number, last_message, last_message_kind, last_timestamp, unread_count)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(0, id)
          bindString(1, peer_name)
          bindString(2, peer_number)
          bindString(3, last_message)
          // A null last_message_kind is bound as SQL NULL.
          bindString(4, last_message_kind)
          bindLong(5, last_timestamp)
          bindLong(6, unread_count)
        }
    // Runs after the statement, so listeners re-query against data that already holds the change.
    notifyQueries(1166067374) { emit ->
      emit("Conversation")
    }
    return result
  }

  /**
   * An existing row is left untouched. The listeners are still notified when the insert was
   * ignored. last_message_kind is not in the column list, so a new row gets that column's default.
   */
  public fun insertOrIgnore(
    id: String,
    peer_name: String,
    peer_number: String,
    last_message: String,
    last_timestamp: Long,
    unread_count: Long,
  ): QueryResult<Long> {
    val result = driver.execute(635887085, """
        |INSERT OR IGNORE INTO Conversation(id, peer_name, peer_number, last_message, last_timestamp, unread_count)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindString(0, id)
          bindString(1, peer_name)
          bindString(2, peer_number)
          bindString(3, last_message)
          bindLong(4, last_timestamp)
          bindLong(5, unread_count)
        }
    notifyQueries(635887085) { emit ->
      emit("Conversation")
    }
    return result
  }

  /**
   * Clears only the unread counter; preview fields stay as they are. An unknown id matches no row
   * and raises no error.
   */
  public fun markRead(id: String): QueryResult<Long> {
    val result = driver.execute(-1905004606, """UPDATE Conversation SET unread_count = 0 WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(-1905004606) { emit ->
      emit("Conversation")
    }
    return result
  }

  /**
   * Updates only the preview fields and leaves unread_count alone, so any change to the unread
   * count needs its own write. The binds follow the placeholders in order, with id last for the
   * WHERE clause.
   */
  public fun updatePreview(
    last_message: String,
    last_message_kind: String?,
    last_timestamp: Long,
    id: String,
  ): QueryResult<Long> {
    val result = driver.execute(642610272, """UPDATE Conversation SET last_message = ?, last_message_kind = ?, last_timestamp = ? WHERE id = ?""",
        4) {
          bindString(0, last_message)
          bindString(1, last_message_kind)
          bindLong(2, last_timestamp)
          bindString(3, id)
        }
    notifyQueries(642610272) { emit ->
      emit("Conversation")
    }
    return result
  }

  public fun deleteById(id: String): QueryResult<Long> {
    val result = driver.execute(150887964, """DELETE FROM Conversation WHERE id = ?""", 1) {
      bindString(0, id)
    }
    notifyQueries(150887964) { emit ->
      emit("Conversation")
    }
    return result
  }

  /**
   * The correlated subquery looks for any Message row whose conversation_id equals this row's id.
   * If even one exists, nothing is deleted. Only "Conversation" listeners are notified, because
   * the Message table is read here but not changed.
   */
  public fun deleteIfEmpty(id: String): QueryResult<Long> {
    val result = driver.execute(-357133402, """
        |DELETE FROM Conversation
        |WHERE id = ? AND NOT EXISTS (SELECT 1 FROM Message WHERE conversation_id = Conversation.id)
        """.trimMargin(), 1) {
          bindString(0, id)
        }
    notifyQueries(-357133402) { emit ->
      emit("Conversation")
    }
    return result
  }

  /**
   * Clears every conversation row. Message rows are not touched by this statement.
   */
  public fun deleteAll(): QueryResult<Long> {
    val result = driver.execute(1667434007, """DELETE FROM Conversation""", 0)
    notifyQueries(1667434007) { emit ->
      emit("Conversation")
    }
    return result
  }

  /**
   * The peer number is kept as a field so that execute can bind it each time the query runs or
   * re-runs after a notification.
   */
  private inner class SelectByPeerNumberQuery<out T : Any>(
    public val peer_number: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the same table name the writes notify, which is what makes this query live.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("Conversation", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Conversation", listener = listener)
    }

    /**
     * With LIMIT 1 and no ORDER BY, if several conversations share a peer number, which of them is
     * returned is not fixed by this SQL.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1511859485, """SELECT Conversation.id, Conversation.peer_name, Conversation.peer_number, Conversation.last_message, Conversation.last_timestamp, Conversation.unread_count, Conversation.last_message_kind FROM Conversation WHERE peer_number = ? LIMIT 1""",
        mapper, 1) {
      bindString(0, peer_number)
    }

    override fun toString(): String = "Conversation.sq:selectByPeerNumber"
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Conversation", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Conversation", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1025309933, """SELECT Conversation.id, Conversation.peer_name, Conversation.peer_number, Conversation.last_message, Conversation.last_timestamp, Conversation.unread_count, Conversation.last_message_kind FROM Conversation WHERE id = ? LIMIT 1""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Conversation.sq:selectById"
  }

  /**
   * Unlike selectByPeerNumber this has no LIMIT, so it can yield several rows, or none at all.
   */
  private inner class SelectLocalByPeerNumberQuery<out T : Any>(
    public val peer_number: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Conversation", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Conversation", listener = listener)
    }

    /**
     * LIKE 'peer-%' keeps only ids that begin with "peer-": "peer-42" matches and "remote-7" does
     * not. SQLite's LIKE ignores ASCII case by default, so "PEER-42" matches as well.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(369720530, """SELECT Conversation.id, Conversation.peer_name, Conversation.peer_number, Conversation.last_message, Conversation.last_timestamp, Conversation.unread_count, Conversation.last_message_kind FROM Conversation WHERE peer_number = ? AND id LIKE 'peer-%'""",
        mapper, 1) {
      bindString(0, peer_number)
    }

    override fun toString(): String = "Conversation.sq:selectLocalByPeerNumber"
  }
}
