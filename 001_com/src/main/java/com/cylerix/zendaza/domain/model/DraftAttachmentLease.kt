/*
 * As a fun interface with one release method, it can be written as a lambda.
 */
package com.cylerix.zendaza.domain.model

fun interface DraftAttachmentLease {
    fun release()
}
