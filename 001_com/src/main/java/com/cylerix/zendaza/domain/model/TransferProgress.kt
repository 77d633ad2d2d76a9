/*
 * Pairs a transferred call with an optional consultation call and its stage.
 */
package com.cylerix.zendaza.domain.model

data class TransferProgress(
    val id: Long,
    val originalCallId: Long,
    val consultationCallId: Long?,
    val stage: TransferStage,
)
