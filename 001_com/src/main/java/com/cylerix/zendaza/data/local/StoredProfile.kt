package com.cylerix.zendaza.data.local

import kotlinx.serialization.Serializable

/** Локальный профиль пользователя (имя и аватар). */
@Serializable
internal data class StoredProfile(
    val displayName: String,
    val avatar: String,
)
