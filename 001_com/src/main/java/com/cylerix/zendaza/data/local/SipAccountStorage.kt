/*
 * Contract for saving, reading and clearing one stored SIP account.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.domain.model.SipExtension

interface SipAccountStorage {
    fun save(account: SipExtension)
    fun get(): SipExtension?
    fun clear()
}
