@file:JvmName("CoreTokenFetcherKt")

package com.cylerix.zendaza.data.repository

import com.cylerix.zendaza.domain.model.SipExtension

/**
 * For example ("1001", "pbx") gives "voice:1001@pbx".
 */
fun voiceAccountKey(sipUsername: String, domain: String): String = "voice:$sipUsername@$domain"

fun committedAccountKey(
    sipAccount: SipExtension?,
    messengerDid: String?,
): String {
    // The voice key when a SIP account is stored (the key login begins with), else the SMS key, so
    // a restored session owns what it queued before. Neither present gives "". An empty DID still
    // yields "sms:".
    val voiceKey = sipAccount?.let { voiceAccountKey(it.sipUsername, it.domain) }.orEmpty()
    val smsKey = messengerDid?.let { "sms:$it" }.orEmpty()
    return voiceKey.ifEmpty { smsKey }
}
