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
    // Joins the full voice and SMS keys with "|", skipping whichever is absent.
    val voiceKey = sipAccount?.let { voiceAccountKey(it.sipUsername, it.domain) }.orEmpty()
    val smsKey = messengerDid?.let { "sms:$it" }.orEmpty()
    // For example "voice:1001@pbx|sms:555"; neither present gives "". An empty DID still yields
    // "sms:".
    return listOf(voiceKey, smsKey).filter { it.isNotEmpty() }.joinToString("|")
}
