/*
 * Runs the SQL for the Message table behind a SqlDriver, with one read that also joins
 * MessageOutbox. Read methods return Query objects that only hit the database when executed, and
 * they register listeners on the tables they read. Write methods execute their statement and then
 * call notifyQueries for "Message", so any listening Message query can rerun. Each read has a
 * generic overload that takes a column mapper and a plain overload that builds Message or
 * SelectThreadWithDelivery rows from it.
 */
package com.cylerix.zendaza.data.local.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class MessageQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The mapper gets columns in SELECT order. The first five are asserted non-null with !!, so a
   * NULL in any of them throws, while image may be null. is_outgoing comes back as a Long rather
   * than a Boolean.
   */
  public fun <T : Any> selectByConversation(conversation_id: String, mapper: (
    id: String,
    conversation_id: String,
    text: String,
    is_outgoing: Long,
    timestamp: Long,
    image: String?,
  ) -> T): Query<T> = SelectByConversationQuery(conversation_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)
    )
  }

  public fun selectByConversation(conversation_id: String): Query<Message> = selectByConversation(conversation_id) { id, conversation_id_, text, is_outgoing, timestamp, image ->
    Message(
      id,
      conversation_id_,
      text,
      is_outgoing,
      timestamp,
      image
    )
  }

  /**
   * Chat thread rows with their outbound delivery state, if any, for one account.
   *
   * The join to MessageOutbox is scoped to [account_key]; delivery columns are NULL for
   * messages without a matching outbox row.
   */
  public fun <T : Any> selectThreadWithDelivery(
    account_key: String,
    conversation_id: String,
    mapper: (
      id: String,
      conversation_id: String,
      text: String,
      is_outgoing: Long,
      timestamp: Long,
      image: String?,
      delivery_status: String?,
      delivery_failure: String?,
      queued_image: String?,
    ) -> T,
  ): Query<T> = SelectThreadWithDeliveryQuery(account_key, conversation_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)
    )
  }

  /**
   * Feeds the nine mapped columns straight into SelectThreadWithDelivery. The last three are null
   * whenever the LEFT JOIN found no outbox row for this account.
   */
  public fun selectThreadWithDelivery(account_key: String, conversation_id: String):
      Query<SelectThreadWithDelivery> = selectThreadWithDelivery(account_key, conversation_id) {
      id, conversation_id_, text, is_outgoing, timestamp, image, delivery_status, delivery_failure,
      queued_image ->
    SelectThreadWithDelivery(
      id,
      conversation_id_,
      text,
      is_outgoing,
      timestamp,
      image,
      delivery_status,
      delivery_failure,
      queued_image
    )
  }

  /**
   * Yields at most one row, or none for an empty conversation. Rows whose id contains '#media-'
   * are skipped, because instr returns 0 only when the text is absent. For example, rows at
   * timestamp 100 with is_outgoing 1 and 0 return the 0 row.
   */
  public fun <T : Any> lastMessage(conversation_id: String, mapper: (
    id: String,
    conversation_id: String,
    text: String,
    is_outgoing: Long,
    timestamp: Long,
    image: String?,
  ) -> T): Query<T> = LastMessageQuery(conversation_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)
    )
  }

  public fun lastMessage(conversation_id: String): Query<Message> = lastMessage(conversation_id) {
      id, conversation_id_, text, is_outgoing, timestamp, image ->
    Message(
      id,
      conversation_id_,
      text,
      is_outgoing,
      timestamp,
      image
    )
  }

  /**
   * OR REPLACE makes a constraint conflict replace the existing row instead of failing, so
   * re-inserting the same message overwrites it.
   */
  public fun insert(
    id: String,
    conversation_id: String,
    text: String,
    is_outgoing: Long,
    timestamp: Long,
    image: String?,
  ): QueryResult<Long> {
    val result = driver.execute(-1293417248, """
        |INSERT OR REPLACE INTO Message(id, conversation_id, text, is_outgoing, timestamp, image)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindString(0, id)
          bindString(1, conversation_id)
          bindString(2, text)
          bindLong(3, is_outgoing)
          bindLong(4, timestamp)
          // A null image binds SQL NULL.
          bindString(5, image)
        }
    // Notifying after the write lets every query listening on Message rerun, including the thread
    // query, which listens on both tables.
    notifyQueries(-1293417248) { emit ->
      emit("Message")
    }
    return result
  }

  /**
   * Moves every row of source into target. OR REPLACE means an updated row that hits a uniqueness
   * conflict deletes the conflicting row rather than aborting the statement. Only Message is
   * notified, and MessageOutbox rows are not touched here.
   */
  public fun reassignConversation(target: String, source: String): QueryResult<Long> {
    val result = driver.execute(-1562395540, """
        |UPDATE OR REPLACE Message SET conversation_id = ? WHERE conversation_id = ?
        """.trimMargin(), 2) {
          bindString(0, target)
          bindString(1, source)
        }
    notifyQueries(-1562395540) { emit ->
      emit("Message")
    }
    return result
  }

  /**
   * Matching no rows is not an error; the result then reports zero changes.
   */
  public fun deleteByConversation(conversation_id: String): QueryResult<Long> {
    val result = driver.execute(364375788, """DELETE FROM Message WHERE conversation_id = ?""",
        1) {
          bindString(0, conversation_id)
        }
    notifyQueries(364375788) { emit ->
      emit("Message")
    }
    return result
  }

  public fun deleteById(id: String): QueryResult<Long> {
    val result = driver.execute(1934712516, """DELETE FROM Message WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(1934712516) { emit ->
      emit("Message")
    }
    return result
  }

  /**
   * Clears Message only, leaving any MessageOutbox rows in place. Listeners are still notified
   * even when the table was already empty.
   */
  public fun deleteAll(): QueryResult<Long> {
    val result = driver.execute(-2015801233, """DELETE FROM Message""", 0)
    notifyQueries(-2015801233) { emit ->
      emit("Message")
    }
    return result
  }

  /**
   * Keeps conversation_id so that each execute rebinds it, which makes reruns after a notification
   * use the same parameter.
   */
  private inner class SelectByConversationQuery<out T : Any>(
    public val conversation_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Message", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Message", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-245433219, """SELECT Message.id, Message.conversation_id, Message.text, Message.is_outgoing, Message.timestamp, Message.image FROM Message WHERE conversation_id = ? ORDER BY timestamp ASC""", mapper, 1) {
      bindString(0, conversation_id)
    }

    override fun toString(): String = "Message.sq:selectByConversation"
  }

  private inner class SelectThreadWithDeliveryQuery<out T : Any>(
    public val account_key: String,
    public val conversation_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listening on MessageOutbox as well means delivery-status writes made elsewhere refresh the
     * thread, although this class's own writes emit only "Message".
     */
    override fun addListener(listener: Listener) {
      driver.addListener("Message", "MessageOutbox", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Message", "MessageOutbox", listener = listener)
    }

    /**
     * The account filter sits in the ON clause and not in WHERE, so messages whose outbox row
     * belongs to another account still appear, just with NULL delivery columns. Moving it to WHERE
     * would drop them. account_key binds first because its placeholder comes before the WHERE one.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(545291911, """
    |SELECT Message.id, Message.conversation_id, Message.text, Message.is_outgoing, Message.timestamp, Message.image, MessageOutbox.status AS delivery_status, MessageOutbox.failure AS delivery_failure,
    |       MessageOutbox.attachment AS queued_image
    |FROM Message
    |LEFT JOIN MessageOutbox
    |    ON Message.id = MessageOutbox.part_id AND MessageOutbox.account_key = ?
    |WHERE Message.conversation_id = ?
    |ORDER BY Message.timestamp ASC
    """.trimMargin(), mapper, 2) {
      bindString(0, account_key)
      bindString(1, conversation_id)
    }

    override fun toString(): String = "Message.sq:selectThreadWithDelivery"
  }

  private inner class LastMessageQuery<out T : Any>(
    public val conversation_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Message", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Message", listener = listener)
    }

    /**
     * The DESC and ASC ordering plus LIMIT 1 picks the newest row, and an incoming row breaks a
     * tie.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-460845366, """
    |SELECT Message.id, Message.conversation_id, Message.text, Message.is_outgoing, Message.timestamp, Message.image FROM Message
    |WHERE conversation_id = ? AND instr(id, '#media-') = 0
    |-- Timestamps from the API have one-second precision. If incoming and outgoing messages share the newest
    |-- timestamp, the incoming one wins the tie because it is the one that can still require a read receipt.
    |ORDER BY timestamp DESC, is_outgoing ASC
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindString(0, conversation_id)
    }

    override fun toString(): String = "Message.sq:lastMessage"
  }
}
