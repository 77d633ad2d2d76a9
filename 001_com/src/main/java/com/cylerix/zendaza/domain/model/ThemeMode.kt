/*
 * Three theme mode constants, SYSTEM, LIGHT and DARK, in ordinal order.
 */
package com.cylerix.zendaza.domain.model

enum class ThemeMode {
    SYSTEM,
    LIGHT,
    DARK
}
