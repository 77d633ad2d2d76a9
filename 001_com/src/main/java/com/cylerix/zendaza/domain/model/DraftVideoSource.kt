/*
 * Declares a suspending read that takes a callback receiving a DraftVideoInput.
 */
package com.cylerix.zendaza.domain.model

interface DraftVideoSource {
    suspend fun read(consume: (DraftVideoInput) -> Unit)
}
