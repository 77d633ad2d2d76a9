package com.cylerix.zendaza.domain.repository

import com.cylerix.zendaza.domain.model.RememberedLogin

/**
 * Persists the login defaults the user opted into via "Remember me".
 */
interface RememberedLoginRepository {
    /**
     * These methods do not suspend, so they run on the caller's thread.
     */
    fun save(remembered: RememberedLogin)
    fun get(): RememberedLogin?
    fun clear()
}
