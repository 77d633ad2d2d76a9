package com.cylerix.zendaza.domain.usecase

/** The SIP stack refused a DTMF request. */
class DtmfRejectedException(val code: Int?) : Exception("DTMF refused by the SIP stack: code $code")
