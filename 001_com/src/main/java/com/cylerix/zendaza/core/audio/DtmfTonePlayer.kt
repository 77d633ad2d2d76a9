/*
 * Contract for sounding the tone of a single dialpad digit.
 */
package com.cylerix.zendaza.core.audio

interface DtmfTonePlayer {
    fun play(digit: String)
}
