/*
 * Runs SQL against the Contact table. selectAll returns rows ordered by name, upsert writes a row,
 * and deleteById and deleteAll remove rows. Each write calls notifyQueries for "Contact" after
 * executing, so live selectAll queries re-run.
 */
package com.cylerix.zendaza.data.local.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

public class ContactQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The first three columns use !! and throw on NULL. The four columns from index 3 on may be
   * null.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    name: String,
    number: String,
    email: String?,
    company: String?,
    address: String?,
    avatar: String?,
  ) -> T): Query<T> = Query(-2119557115, arrayOf("Contact"), driver, "Contact.sq", "selectAll",
      "SELECT Contact.id, Contact.name, Contact.number, Contact.email, Contact.company, Contact.address, Contact.avatar FROM Contact ORDER BY name"
      ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)
    )
  }

  public fun selectAll(): Query<Contact> = selectAll { id, name, number, email, company, address,
      avatar ->
    Contact(
      id,
      name,
      number,
      email,
      company,
      address,
      avatar
    )
  }

  public fun upsert(
    id: String,
    name: String,
    number: String,
    email: String?,
    company: String?,
    address: String?,
    avatar: String?,
  ): QueryResult<Long> {
    // With INSERT OR REPLACE, a row that conflicts with a uniqueness constraint is deleted and
    // replaced. One call therefore serves both creating and updating.
    val result = driver.execute(734196783, """INSERT OR REPLACE INTO Contact(id, name, number, email, company, address, avatar) VALUES (?, ?, ?, ?, ?, ?, ?)""",
        7) {
          bindString(0, id)
          bindString(1, name)
          bindString(2, number)
          bindString(3, email)
          bindString(4, company)
          bindString(5, address)
          bindString(6, avatar)
        }
    notifyQueries(734196783) { emit ->
      emit("Contact")
    }
    return result
  }

  public fun deleteById(id: String): QueryResult<Long> {
    // An id that matches no row changes nothing, but listeners are still notified below.
    val result = driver.execute(2138825501, """DELETE FROM Contact WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(2138825501) { emit ->
      emit("Contact")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    val result = driver.execute(-762290954, """DELETE FROM Contact""", 0)
    notifyQueries(-762290954) { emit ->
      emit("Contact")
    }
    return result
  }
}
