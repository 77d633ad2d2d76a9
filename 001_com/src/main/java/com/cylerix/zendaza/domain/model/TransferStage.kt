/*
 * Three stages a call transfer can report, in declaration order.
 */
package com.cylerix.zendaza.domain.model

enum class TransferStage {
    Requested,
    Accepted,
    Ringing,
}
