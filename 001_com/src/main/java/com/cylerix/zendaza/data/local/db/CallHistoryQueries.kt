/*
 * Runs SQL against the CallHistory table through a SqlDriver. selectAll reads rows newest
 * started_at first, and insert, deleteAll and deleteByIds change rows. Each write executes its
 * statement and then calls notifyQueries for "CallHistory", so a live Query from selectAll, which
 * watches that same table, is told to re-run.
 */
package com.cylerix.zendaza.data.local.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

public class CallHistoryQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index in SELECT order. The !! on each non-null column makes a NULL throw
   * before the mapper runs, while display_name at index 2 may pass through as null.
   */
  public fun <T : Any> selectAll(mapper: (
    id: Long,
    remote_number: String,
    display_name: String?,
    direction: String,
    is_video: Long,
    is_missed: Long,
    declined_by_dnd: Long,
    started_at: Long,
    duration_seconds: Long,
  ) -> T): Query<T> = Query(-862005105, arrayOf("CallHistory"), driver, "CallHistory.sq",
      "selectAll", "SELECT CallHistory.id, CallHistory.remote_number, CallHistory.display_name, CallHistory.direction, CallHistory.is_video, CallHistory.is_missed, CallHistory.declined_by_dnd, CallHistory.started_at, CallHistory.duration_seconds FROM CallHistory ORDER BY started_at DESC"
      ) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!
    )
  }

  /**
   * Maps each row straight into a CallHistory data class by passing that constructor as the
   * mapper.
   */
  public fun selectAll(): Query<CallHistory> = selectAll { id, remote_number, display_name,
      direction, is_video, is_missed, declined_by_dnd, started_at, duration_seconds ->
    CallHistory(
      id,
      remote_number,
      display_name,
      direction,
      is_video,
      is_missed,
      declined_by_dnd,
      started_at,
      duration_seconds
    )
  }

  public fun insert(
    remote_number: String,
    display_name: String?,
    direction: String,
    is_video: Long,
    is_missed: Long,
    declined_by_dnd: Long,
    started_at: Long,
    duration_seconds: Long,
  ): QueryResult<Long> {
    // The 8 given here must equal the number of placeholders, which bind indexes 0 to 7 below fill
    // in column order.
    val result = driver.execute(2132001135, """
        |INSERT INTO CallHistory(
        |    remote_number, display_name, direction, is_video, is_missed, declined_by_dnd, started_at, duration_seconds
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(0, remote_number)
          bindString(1, display_name)
          bindString(2, direction)
          bindLong(3, is_video)
          bindLong(4, is_missed)
          bindLong(5, declined_by_dnd)
          bindLong(6, started_at)
          bindLong(7, duration_seconds)
        }
    // The notification follows the execute, so listeners re-query only after the row is written.
    notifyQueries(2132001135) { emit ->
      emit("CallHistory")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    val result = driver.execute(495261056, """DELETE FROM CallHistory""", 0)
    notifyQueries(495261056) { emit ->
      emit("CallHistory")
    }
    return result
  }

  /**
   * Delete only the given call-history entries.
   */
  public fun deleteByIds(id: Collection<Long>): QueryResult<Long> {
    // Builds one placeholder per id, so three ids give "(?, ?, ?)". Because the SQL text varies
    // with the count, null is passed as the identifier so no cached statement is reused.
    val idIndexes = createArguments(count = id.size)
    val result = driver.execute(null, "DELETE FROM CallHistory WHERE id IN $idIndexes", id.size) {
      // Binds ids in the collection's iteration order, and each index matches its placeholder
      // position.
      id.forEachIndexed { index, id_ ->
        bindLong(index, id_)
      }
    }
    notifyQueries(-794214656) { emit ->
      emit("CallHistory")
    }
    return result
  }
}
