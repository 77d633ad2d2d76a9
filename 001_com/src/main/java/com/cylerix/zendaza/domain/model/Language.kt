/*
 * Three language choices: SYSTEM alongside the two named languages.
 */
package com.cylerix.zendaza.domain.model

enum class Language {
    SYSTEM, ENGLISH, POLISH
}
