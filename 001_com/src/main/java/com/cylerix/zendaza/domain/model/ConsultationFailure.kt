/*
 * Holds the ids of an original call and a consultation call as one value.
 */
package com.cylerix.zendaza.domain.model

data class ConsultationFailure(val originalCallId: Long, val consultationCallId: Long)
