/*
 * Three login modes, where BOTH stands for SMS and VOICE together.
 */
package com.cylerix.zendaza.domain.model

enum class LoginMode {
    SMS,
    VOICE,
    BOTH,
}
