/*
 * Holds a contact's id, name and number, with other details optional and null by default.
 */
package com.cylerix.zendaza.domain.model

data class Contact(
    val id: String, val name: String, val number: String,
    val email: String? = null, val company: String? = null,
    val address: String? = null, val avatar: String? = null,
)
