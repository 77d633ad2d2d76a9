/*
 * Two tabs held in ContactsState.tab, which defaults to CONTACTS.
 */
package com.cylerix.zendaza.presentation.features.contacts

enum class ContactsTab { CONTACTS, EXTENSION }
