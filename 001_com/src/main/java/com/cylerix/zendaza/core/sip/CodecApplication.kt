/*
 * Result type for applying codecs, with three outcomes: Applied, AppliedFallback or Failed.
 */
package com.cylerix.zendaza.core.sip

internal enum class CodecApplication { Applied, AppliedFallback, Failed }
