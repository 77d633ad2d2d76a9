/*
 * Keeps an outbox of message parts in the MessageOutbox table and moves each part through the
 * states Pending, Sending, Sent and Failed. Read methods return Query objects that listen on the
 * MessageOutbox table, and every write calls notifyQueries for that table so those listeners run
 * again. The status guards in the updates fix the order: claim matches only Pending rows;
 * markSent, markFailed and releaseClaim match only Sending rows; retry matches only Failed rows. A
 * repeated or out-of-order call therefore changes zero rows instead of overwriting state.
 * recoverInterrupted, retry and resetRetryWaits return parts to the flow after an interruption, a
 * failure or a wait.
 */
package com.cylerix.zendaza.data.local.db

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Extends TransacterImpl, so callers can group several of these calls, such as claim followed by
 * changes, in one transaction on the same driver.
 */
class MessageOutboxQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Reads the whole row for one part_id. Cursor columns 0 to 14 are read by position in the SELECT
   * order of SelectByIdQuery and passed to the mapper in that order. Only attachment (8) and
   * failure (10) may be null; a NULL in any other column fails the !! assertion with a
   * NullPointerException.
   */
  public fun <T : Any> selectById(part_id: String, mapper: (
    part_id: String,
    logical_message_id: String,
    account_key: String,
    conversation_id: String,
    recipient_number: String,
    part_type: String,
    part_index: Long,
    text: String,
    attachment: String?,
    status: String,
    failure: String?,
    attempts: Long,
    created_at: Long,
    updated_at: Long,
    next_attempt_at: Long,
  ) -> T): Query<T> = SelectByIdQuery(part_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8),
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!
    )
  }

  /**
   * part_id_ carries a trailing underscore because the lambda parameter would otherwise shadow
   * this function's own part_id argument.
   */
  public fun selectById(part_id: String): Query<MessageOutbox> = selectById(part_id) { part_id_,
      logical_message_id, account_key, conversation_id, recipient_number, part_type, part_index,
      text, attachment, status, failure, attempts, created_at, updated_at, next_attempt_at ->
    MessageOutbox(part_id_, logical_message_id, account_key, conversation_id, recipient_number,
        part_type, part_index, text, attachment, status, failure, attempts, created_at, updated_at,
        next_attempt_at)
  }

  /**
   * Returns only id and status for every part of one account, oldest first; see
   * SelectByAccountQuery for the ordering.
   */
  public fun <T : Any> selectByAccount(account_key: String, mapper: (
    part_id: String,
    status: String,
  ) -> T): Query<T> = SelectByAccountQuery(account_key) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun selectByAccount(account_key: String): Query<SelectByAccount> = selectByAccount(account_key) { part_id,
      status ->
    SelectByAccount(
      part_id,
      status
    )
  }

  /**
   * Returns every part of one logical message in ascending part_index, read with the same column
   * positions as selectById.
   */
  public fun <T : Any> selectByLogicalId(logical_message_id: String, mapper: (
    part_id: String,
    logical_message_id: String,
    account_key: String,
    conversation_id: String,
    recipient_number: String,
    part_type: String,
    part_index: Long,
    text: String,
    attachment: String?,
    status: String,
    failure: String?,
    attempts: Long,
    created_at: Long,
    updated_at: Long,
    next_attempt_at: Long,
  ) -> T): Query<T> = SelectByLogicalIdQuery(logical_message_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8),
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!
    )
  }

  public fun selectByLogicalId(logical_message_id: String): Query<MessageOutbox> =
      selectByLogicalId(logical_message_id) { part_id, logical_message_id_, account_key,
      conversation_id, recipient_number, part_type, part_index, text, attachment, status, failure,
      attempts, created_at, updated_at, next_attempt_at ->
    MessageOutbox(part_id, logical_message_id_, account_key, conversation_id, recipient_number,
        part_type, part_index, text, attachment, status, failure, attempts, created_at, updated_at,
        next_attempt_at)
  }

  /**
   * Returns at most one row: the oldest due Pending part of the account whose conversation has no
   * earlier unfinished part. The now and latest bounds and the blocking rule are explained on
   * SelectNextDueQuery.
   */
  public fun <T : Any> selectNextDue(
    accountKey: String,
    now: Long,
    latest: Long,
    mapper: (
      part_id: String,
      logical_message_id: String,
      account_key: String,
      conversation_id: String,
      recipient_number: String,
      part_type: String,
      part_index: Long,
      text: String,
      attachment: String?,
      status: String,
      failure: String?,
      attempts: Long,
      created_at: Long,
      updated_at: Long,
      next_attempt_at: Long,
    ) -> T,
  ): Query<T> = SelectNextDueQuery(accountKey, now, latest) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(
          1,
        )!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(
          8,
        ),
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
    )
  }

  /**
   * Maps the row to MessageOutbox; the query is empty when nothing is due for the account.
   */
  public fun selectNextDue(
    accountKey: String,
    now: Long,
    latest: Long,
  ): Query<MessageOutbox> = selectNextDue(accountKey, now, latest) { part_id, logical_message_id,
      account_key, conversation_id, recipient_number, part_type, part_index, text, attachment,
      status, failure, attempts, created_at, updated_at, next_attempt_at ->
    MessageOutbox(part_id, logical_message_id, account_key, conversation_id, recipient_number,
        part_type, part_index, text, attachment, status, failure, attempts, created_at, updated_at,
        next_attempt_at)
  }

  /**
   * nearest is nullable because MIN over zero matching rows still returns one row, holding NULL. A
   * null therefore means the account has no eligible Pending part.
   */
  public fun <T : Any> selectNextAttemptAt(accountKey: String, mapper: (nearest: Long?) -> T):
      Query<T> = SelectNextAttemptAtQuery(accountKey) { cursor ->
    mapper(
      cursor.getLong(0)
    )
  }

  public fun selectNextAttemptAt(accountKey: String): Query<SelectNextAttemptAt> =
      selectNextAttemptAt(accountKey) { nearest ->
    SelectNextAttemptAt(
      nearest
    )
  }

  /**
   * Reads SQLite's changes(), the number of rows touched by the most recent INSERT, UPDATE or
   * DELETE on the same connection. It registers no table, so it is never re-run on writes, and its
   * value only relates to a write made on that connection, for example within the same
   * transaction.
   */
  public fun changes(): ExecutableQuery<Long> = Query(-801_423_297, driver, "MessageOutbox.sq",
      "changes", "SELECT changes()") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Lists parts of one conversation that were attempted at least once and may have reached the
   * recipient: either Sent, or Failed with DeliveryUnknown. has_attachment is computed in SQL from
   * attachment IS NOT NULL, so the attachment itself is never loaded.
   */
  public fun <T : Any> selectReconcilableInConversation(
    account_key: String,
    conversation_id: String,
    mapper: (
      part_id: String,
      part_type: String,
      text: String,
      updated_at: Long,
      has_attachment: Boolean,
    ) -> T,
  ): Query<T> = SelectReconcilableInConversationQuery(account_key, conversation_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(
          3,
        )!!,
      cursor.getBoolean(4)!!,
    )
  }

  public fun selectReconcilableInConversation(account_key: String, conversation_id: String):
      Query<SelectReconcilableInConversation> = selectReconcilableInConversation(account_key,
      conversation_id) { part_id, part_type, text, updated_at, has_attachment ->
    SelectReconcilableInConversation(part_id, part_type, text, updated_at, has_attachment)
  }

  /**
   * Covers the whole table across all accounts. The table name in arrayOf makes this query re-run
   * whenever any write here notifies MessageOutbox.
   */
  public fun selectAllPartIds(): Query<String> = Query(-1_844_306_684, arrayOf("MessageOutbox"),
      driver, "MessageOutbox.sq", "selectAllPartIds", "SELECT part_id FROM MessageOutbox") { cursor
    ->
    cursor.getString(0)!!
  }

  /**
   * Uses the same predicate as deleteUnreadable, so it lists exactly the ids that deleteUnreadable
   * with the same limit would remove. A null limit binds NULL, length(...) > NULL is never true,
   * and the result is empty.
   */
  public fun selectUnreadablePartIds(limit: Long?): Query<String> = SelectUnreadablePartIdsQuery(limit)
      { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Adds one part with failure NULL and attempts 0 set literally in SQL. next_attempt_at is not
   * listed, so the column's default applies.
   */
  public fun insert(
    part_id: String,
    logical_message_id: String,
    account_key: String,
    conversation_id: String,
    recipient_number: String,
    part_type: String,
    part_index: Long,
    text: String,
    attachment: String?,
    status: String,
    created_at: Long,
    updated_at: Long,
  ): QueryResult<Long> {
    // Passes 12 parameters because the NULL and 0 literals take no placeholder. As a result
    // created_at binds at index 10 and updated_at at index 11, even though they are later columns
    // in the column list.
    val result = driver.execute(290_538_941,
        """
        |INSERT INTO MessageOutbox(
        |    part_id, logical_message_id, account_key, conversation_id, recipient_number,
        |    part_type, part_index, text, attachment, status, failure, attempts, created_at, updated_at
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, NULL, 0, ?, ?)
        """.trimMargin(), 12) {
          bindString(0, part_id)
          bindString(1, logical_message_id)
          bindString(2, account_key)
          bindString(3, conversation_id)
          bindString(4, recipient_number)
          bindString(5, part_type)
          bindLong(6, part_index)
          bindString(7, text)
          // attachment may be null; binding null stores SQL NULL, which the unreadable-attachment
          // queries skip through IS NOT NULL.
          bindString(8, attachment)
          bindString(9, status)
          bindLong(10, created_at)
          bindLong(11, updated_at)
        }
    // Notifies even when the statement changed nothing, so listeners on MessageOutbox re-query
    // after each call.
    notifyQueries(290_538_941) { emit ->
      emit("MessageOutbox")
    }
    return result
  }

  /**
   * @return The number of rows claimed.
   */
  public fun claim(
    updated_at: Long,
    part_id: String,
    account_key: String,
  ): QueryResult<Long> {
    // Takes a Pending part for sending and adds one to attempts, for example 2 becomes 3. A result
    // of 0 means the part was not Pending for that account, for instance because another claimer
    // took it first. The caller uses this to tell whether it now owns the part.
    val result = driver.execute(-1_243_171_656,
        """
        |UPDATE MessageOutbox
        |SET status = 'Sending', failure = NULL, attempts = attempts + 1, updated_at = ?
        |WHERE part_id = ? AND account_key = ? AND status = 'Pending'
        """.trimMargin(), 3) {
          bindLong(0, updated_at)
          bindString(1, part_id)
          bindString(2, account_key)
        }
    notifyQueries(-1_243_171_656) { emit ->
      emit("MessageOutbox")
    }
    return result
  }

  /**
   * @return The number of messages marked sent.
   */
  public fun markSent(
    updated_at: Long,
    part_id: String,
    account_key: String,
  ): QueryResult<Long> {
    // Completes only a part that is still Sending. attempts keeps the count set by claim.
    val result = driver.execute(-260_313_591,
        """
        |UPDATE MessageOutbox
        |SET status = 'Sent', failure = NULL, updated_at = ?
        |WHERE part_id = ? AND account_key = ? AND status = 'Sending'
        """.trimMargin(), 3) {
          bindLong(0, updated_at)
          bindString(1, part_id)
          bindString(2, account_key)
        }
    notifyQueries(-260_313_591) { emit ->
      emit("MessageOutbox")
    }
    return result
  }

  /**
   * @return The number of rows changed.
   */
  public fun markFailed(
    failure: String?,
    updated_at: Long,
    part_id: String,
    account_key: String,
  ): QueryResult<Long> {
    // Stores the caller's failure text, which may be null, and matches only Sending rows. A part
    // already turned Failed by recoverInterrupted is not overwritten.
    val result = driver.execute(-1_429_284_242,
        """
        |UPDATE MessageOutbox
        |SET status = 'Failed', failure = ?, updated_at = ?
        |WHERE part_id = ? AND account_key = ? AND status = 'Sending'
        """.trimMargin(), 4) {
          bindString(0, failure)
          bindLong(1, updated_at)
          bindString(2, part_id)
          bindString(3, account_key)
        }
    notifyQueries(-1_429_284_242) { emit ->
      emit("MessageOutbox")
    }
    return result
  }

  /**
   * @return The number of rows released.
   */
  public fun releaseClaim(
    updated_at: Long,
    next_attempt_at: Long,
    part_id: String,
    account_key: String,
  ): QueryResult<Long> {
    // Returns a claimed part to Pending with a new next_attempt_at, so selectNextDue skips it
    // until now reaches that time. attempts is not decreased, so the count still includes this
    // attempt.
    val result = driver.execute(488_090_745,
        """
        |UPDATE MessageOutbox
        |SET status = 'Pending', failure = NULL, updated_at = ?, next_attempt_at = ?
        |WHERE part_id = ? AND account_key = ? AND status = 'Sending'
        """.trimMargin(), 4) {
          bindLong(0, updated_at)
          bindLong(1, next_attempt_at)
          bindString(2, part_id)
          bindString(3, account_key)
        }
    notifyQueries(488_090_745) { emit ->
      emit("MessageOutbox")
    }
    return result
  }

  /**
   * @return The number of rows made schedulable again.
   */
  public fun resetRetryWaits(accountKey: String, recoveredAtMillis: Long): QueryResult<Long> {
    // Clears waits only on Pending rows last updated before recoveredAtMillis. Example with
    // recoveredAtMillis = 5000: a row updated at 4000 waiting until 9000 gets 0 and is due at
    // once; a row updated at 6000 keeps its wait.
    val result = driver.execute(-495_421_439,
        """
        |UPDATE MessageOutbox SET next_attempt_at = 0
        |WHERE account_key = ? AND status = 'Pending' AND next_attempt_at > 0
        |  AND updated_at < ?
        """.trimMargin(), 2) {
          bindString(0, accountKey)
          bindLong(1, recoveredAtMillis)
        }
    notifyQueries(-495_421_439) { emit ->
      emit("MessageOutbox")
    }
    return result
  }

  /**
   * @return The number of rows changed.
   */
  public fun retry(
    updated_at: Long,
    part_id: String,
    account_key: String,
  ): QueryResult<Long> {
    // Moves only Failed rows back to Pending with next_attempt_at 0, so the part is due at once.
    // attempts is kept, which lets the part stay in selectReconcilableInConversation's attempts >
    // 0 filter.
    val result = driver.execute(-1_229_508_828,
        """
        |UPDATE MessageOutbox
        |SET status = 'Pending', failure = NULL, updated_at = ?, next_attempt_at = 0
        |WHERE part_id = ? AND account_key = ? AND status = 'Failed'
        """.trimMargin(), 3) {
          bindLong(0, updated_at)
          bindString(1, part_id)
          bindString(2, account_key)
        }
    notifyQueries(-1_229_508_828) { emit ->
      emit("MessageOutbox")
    }
    return result
  }

  /**
   * @return The number of recovered Sending messages.
   */
  public fun recoverInterrupted(updated_at: Long): QueryResult<Long> {
    // Affects every account. Each row still Sending becomes Failed with DeliveryUnknown. Calling
    // this while a send is in flight would make that send's later markSent or markFailed match
    // zero rows.
    val result = driver.execute(1_847_738_178,
        """
        |UPDATE MessageOutbox
        |SET status = 'Failed', failure = 'DeliveryUnknown', updated_at = ?
        |WHERE status = 'Sending'
        """.trimMargin(), 1) {
          bindLong(0, updated_at)
        }
    notifyQueries(1_847_738_178) { emit ->
      emit("MessageOutbox")
    }
    return result
  }

  /**
   * @return The number of message rows moved.
   */
  public fun reassignConversation(target: String, source: String): QueryResult<Long> {
    // Moves rows for every account. Afterwards selectNextDue orders the merged conversation's
    // parts by created_at and rowid, so moved and existing parts interleave by age.
    val result = driver.execute(-2_105_297_271,
        """UPDATE MessageOutbox SET conversation_id = ? WHERE conversation_id = ?""", 2) {
          bindString(0, target)
          bindString(1, source)
        }
    notifyQueries(-2_105_297_271) { emit ->
      emit("MessageOutbox")
    }
    return result
  }

  /**
   * @return The number of rows with oversized attachments deleted.
   */
  public fun deleteUnreadable(limit: Long?): QueryResult<Long> {
    // Deletes regardless of account or status. A null limit binds NULL, the comparison is never
    // true, and nothing is deleted.
    val result = driver.execute(663_596_952,
        """DELETE FROM MessageOutbox WHERE attachment IS NOT NULL AND length(attachment) > ?""", 1) {
          bindLong(0, limit)
        }
    notifyQueries(663_596_952) { emit ->
      emit("MessageOutbox")
    }
    return result
  }

  public fun deleteById(part_id: String): QueryResult<Long> {
    // Matches part_id alone with no account check, and removes the row in any status, including
    // Sending.
    val result = driver.execute(121_956_641, """DELETE FROM MessageOutbox WHERE part_id = ?""", 1) {
          bindString(0, part_id)
        }
    notifyQueries(121_956_641) { emit ->
      emit("MessageOutbox")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    // Uses no parameters, so no binder is passed.
    val result = driver.execute(1_112_311_410, """DELETE FROM MessageOutbox""", 0)
    notifyQueries(1_112_311_410) { emit ->
      emit("MessageOutbox")
    }
    return result
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val part_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the same table name that every write passes to notifyQueries; that shared name
     * is what makes observers of this query refresh.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("MessageOutbox", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("MessageOutbox", listener = listener)
    }

    /**
     * Binds part_id each time execute runs, so every re-run after a notification reads the current
     * row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(996_378_610,
        """
        |SELECT MessageOutbox.part_id, MessageOutbox.logical_message_id, MessageOutbox.account_key, MessageOutbox.conversation_id, MessageOutbox.recipient_number, MessageOutbox.part_type, MessageOutbox.part_index, MessageOutbox.text, MessageOutbox.attachment, MessageOutbox.status, MessageOutbox.failure, MessageOutbox.attempts, MessageOutbox.created_at, MessageOutbox.updated_at, MessageOutbox.next_attempt_at FROM MessageOutbox WHERE part_id = ?
        """.trimMargin(), mapper, 1) {
      bindString(0, part_id)
    }

    override fun toString(): String = "MessageOutbox.sq:selectById"
  }

  private inner class SelectByAccountQuery<out T : Any>(
    public val account_key: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("MessageOutbox", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("MessageOutbox", listener = listener)
    }

    /**
     * created_at orders parts by age; part_index breaks ties among parts created at the same time.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_032_962_634,
        """
        |SELECT part_id, status
        |FROM MessageOutbox
        |WHERE account_key = ?
        |ORDER BY created_at ASC, part_index ASC
        """.trimMargin(), mapper, 1) {
      bindString(0, account_key)
    }

    override fun toString(): String = "MessageOutbox.sq:selectByAccount"
  }

  private inner class SelectByLogicalIdQuery<out T : Any>(
    public val logical_message_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("MessageOutbox", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("MessageOutbox", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-441_664_435,
        """
        |SELECT MessageOutbox.part_id, MessageOutbox.logical_message_id, MessageOutbox.account_key, MessageOutbox.conversation_id, MessageOutbox.recipient_number, MessageOutbox.part_type, MessageOutbox.part_index, MessageOutbox.text, MessageOutbox.attachment, MessageOutbox.status, MessageOutbox.failure, MessageOutbox.attempts, MessageOutbox.created_at, MessageOutbox.updated_at, MessageOutbox.next_attempt_at FROM MessageOutbox WHERE logical_message_id = ? ORDER BY part_index ASC
        """.trimMargin(), mapper, 1) {
      bindString(0, logical_message_id)
    }

    override fun toString(): String = "MessageOutbox.sq:selectByLogicalId"
  }

  private inner class SelectNextDueQuery<out T : Any>(
    public val accountKey: String,
    public val now: Long,
    public val latest: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("MessageOutbox", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("MessageOutbox", listener = listener)
    }

    /**
     * A part is due when next_attempt_at <= now, or when it is greater than latest. Example with
     * now = 1000 and latest = 5000: 0 is due, 3000 waits, 9000 is due. NOT EXISTS rejects a part
     * if the same account and conversation holds an earlier Pending or Sending part, with age ties
     * broken by rowid. So a waiting or in-flight head blocks the rest of its conversation, and
     * parts go out one at a time, in order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2_127_665_633,
        """
        |SELECT queued.part_id, queued.logical_message_id, queued.account_key, queued.conversation_id, queued.recipient_number, queued.part_type, queued.part_index, queued.text, queued.attachment, queued.status, queued.failure, queued.attempts, queued.created_at, queued.updated_at, queued.next_attempt_at FROM MessageOutbox AS queued
        |WHERE queued.account_key = ? AND queued.status = 'Pending'
        |  AND (queued.next_attempt_at <= ? OR queued.next_attempt_at > ?)
        |  AND NOT EXISTS (
        |    SELECT 1 FROM MessageOutbox AS earlier
        |    WHERE earlier.account_key = queued.account_key
        |      AND earlier.conversation_id = queued.conversation_id
        |      AND earlier.status IN ('Pending', 'Sending')
        |      AND (earlier.created_at < queued.created_at
        |        OR (earlier.created_at = queued.created_at AND earlier.rowid < queued.rowid))
        |  )
        |ORDER BY queued.created_at, queued.rowid
        |LIMIT 1
        """.trimMargin(), mapper, 3) {
      bindString(0, accountKey)
      bindLong(1, now)
      bindLong(2, latest)
    }

    override fun toString(): String = "MessageOutbox.sq:selectNextDue"
  }

  private inner class SelectNextAttemptAtQuery<out T : Any>(
    public val accountKey: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("MessageOutbox", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("MessageOutbox", listener = listener)
    }

    /**
     * Uses the same head-of-conversation filter as selectNextDue but neither now nor latest. The
     * minimum can therefore lie in the past, for example 0 for a head that is due now.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(489_818_637,
        """
        |SELECT MIN(queued.next_attempt_at) AS nearest FROM MessageOutbox AS queued
        |WHERE queued.account_key = ? AND queued.status = 'Pending'
        |  AND NOT EXISTS (
        |    SELECT 1 FROM MessageOutbox AS earlier
        |    WHERE earlier.account_key = queued.account_key
        |      AND earlier.conversation_id = queued.conversation_id
        |      AND earlier.status IN ('Pending', 'Sending')
        |      AND (earlier.created_at < queued.created_at
        |        OR (earlier.created_at = queued.created_at AND earlier.rowid < queued.rowid))
        |  )
        """.trimMargin(), mapper, 1) {
      bindString(0, accountKey)
    }

    override fun toString(): String = "MessageOutbox.sq:selectNextAttemptAt"
  }

  private inner class SelectReconcilableInConversationQuery<out T : Any>(
    public val account_key: String,
    public val conversation_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("MessageOutbox", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("MessageOutbox", listener = listener)
    }

    /**
     * attempts > 0 excludes parts that were never claimed. The IN-style status check admits only
     * Failed rows whose failure is exactly DeliveryUnknown.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_582_538_087,
        """
        |SELECT part_id, part_type, text, updated_at, attachment IS NOT NULL AS has_attachment
        |FROM MessageOutbox
        |WHERE account_key = ? AND conversation_id = ? AND attempts > 0
        |  AND (status = 'Sent' OR (status = 'Failed' AND failure = 'DeliveryUnknown'))
        |ORDER BY created_at ASC, part_index ASC
        """.trimMargin(), mapper, 2) {
      bindString(0, account_key)
      bindString(1, conversation_id)
    }

    override fun toString(): String =
        "MessageOutbox.sq:selectReconcilableInConversation"
  }

  private inner class SelectUnreadablePartIdsQuery<out T : Any>(
    public val limit: Long?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("MessageOutbox", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("MessageOutbox", listener = listener)
    }

    /**
     * length() on a text attachment counts characters. Example with limit = 100: an attachment of
     * length 150 is listed, one of length 100 is not.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_270_170_660,
        """SELECT part_id FROM MessageOutbox WHERE attachment IS NOT NULL AND length(attachment) > ?""",
        mapper, 1) {
      bindLong(0, limit)
    }

    override fun toString(): String = "MessageOutbox.sq:selectUnreadablePartIds"
  }
}
