/*
 * Keeps a display name and an avatar string, both empty by default.
 */
package com.cylerix.zendaza.domain.model

data class LocalProfile(val displayName: String = "", val avatar: String = "")
