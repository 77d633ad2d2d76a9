package com.cylerix.zendaza.core.media

/**
 * Thrown when the bytes of an incoming image are refused; [reason] says why.
 */
class MediaRefusedException(val reason: MediaRefusal) :
    Exception("Message media refused: $reason")
