/*
 * Enumerates two add-contact choices, NEW and IMPORT, as plain values.
 */
package com.cylerix.zendaza.presentation.features.contacts

internal enum class AddContactOption { NEW, IMPORT }
