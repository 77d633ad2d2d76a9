/*
 * Two transfer mode constants, BLIND and ATTENDED, in declaration order.
 */
package com.cylerix.zendaza.domain.model

enum class TransferMode {
    BLIND,
    ATTENDED,
}
