/*
 * Three user presence states; valueOf lookups must match upper-case names exactly.
 */
package com.cylerix.zendaza.domain.model

enum class UserStatus { ACTIVE, DND, OFFLINE }
