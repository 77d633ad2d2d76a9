/*
 * Checks the SIP helper rules by passing literal inputs to sipUserPart, the codec mappers,
 * portSipOutcome and QrPayloadParser and comparing each result with a fixed expected value. No
 * state is shared, so the tests can run in any order.
 */
package com.cylerix.zendaza.core.sip

import com.cylerix.zendaza.domain.model.AudioCodec
import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.model.VideoCodec
import com.cylerix.zendaza.domain.model.mapAudioCodecs
import com.cylerix.zendaza.domain.model.mapVideoCodecs
import com.cylerix.zendaza.presentation.util.QrParseError
import com.cylerix.zendaza.presentation.util.QrParseResult
import com.cylerix.zendaza.presentation.util.QrPayloadParser
import kotlin.test.Test
import kotlin.test.assertEquals

class SipRulesTest {
    @Test
    fun userPartComesFromAnyUriForm() {
        // The display name, the angle brackets and the ;parameters around the URI are all dropped.
        // The scheme is matched without regard to case, as the SIPS input on the next line shows.
        assertEquals("1001", sipUserPart("\"Bob\" <sip:1001@pbx.example;tag=x>"))
        assertEquals("1002", sipUserPart("SIPS:1002@pbx.example?x=y"))
        assertEquals("+15550001", sipUserPart("tel:+15550001"))
        // An empty user part is not extracted: the whole input comes back unchanged rather than as
        // an empty string.
        assertEquals("sip:@host", sipUserPart("sip:@host"))
    }

    @Test
    fun codecNamesMapOnceInOrderAndKeepUnknownRawTokens() {
        // Tokens are trimmed and lowercased, and a duplicate is dropped after its first use, so "
        // Opus" and "opus" give OPUS once. The empty token is left out of raw, while the unmapped
        // "ulaw" and "x" stay in raw.
        val audio = mapAudioCodecs(listOf(" Opus", "PCMU", "ulaw", "x", "", "opus"))
        assertEquals(listOf(AudioCodec.OPUS, AudioCodec.PCMU), audio.supported)
        assertEquals(listOf("opus", "pcmu", "ulaw", "x"), audio.raw)
        // "av1" has no VideoCodec match, so supported keeps only the two known names, in input
        // order.
        assertEquals(listOf(VideoCodec.VP8, VideoCodec.H264), mapVideoCodecs(listOf("VP8", "h264", "av1")).supported)
    }

    @Test
    fun nativeResultCodesBecomeOutcomes() {
        assertEquals(SipCommandOutcome.Accepted, portSipOutcome(0))
        assertEquals(SipCommandOutcome.CallNotFound, portSipOutcome(-60024))
        assertEquals(SipCommandOutcome.NotRegistered, portSipOutcome(-60025))
        // Any code other than 0 and the two listed negative codes is wrapped in NativeRejected,
        // which keeps the code (here 1).
        assertEquals(SipCommandOutcome.NativeRejected(1), portSipOutcome(1))
    }

    @Test
    fun qrPayloadNamesEndpointAndCode() {
        // The payload is an endpoint and a code joined by "---". The https prefix is accepted, and
        // the port 8443 is split off the host.
        assertEquals(QrParseResult.Valid("pbx.example.com", 8443, "abc"), QrPayloadParser.parse("https://pbx.example.com:8443---abc"))
        // An ftp scheme and a second "---" both give Malformed, a path after the host gives
        // InvalidDomain, and a code that is blank after trimming gives EmptyCode.
        assertEquals(QrParseResult.Invalid(QrParseError.Malformed), QrPayloadParser.parse("ftp://pbx.example.com---abc"))
        assertEquals(QrParseResult.Invalid(QrParseError.Malformed), QrPayloadParser.parse("a---b---c"))
        assertEquals(QrParseResult.Invalid(QrParseError.InvalidDomain), QrPayloadParser.parse("pbx.example.com/path---abc"))
        assertEquals(QrParseResult.Invalid(QrParseError.EmptyCode), QrPayloadParser.parse("pbx.example.com--- "))
    }
}
