@file:JvmName("SipCommandOutcomeKt")

package com.cylerix.zendaza.domain.model

/**
 * Every other outcome, including any newly added one, counts as failure.
 */
fun SipCommandOutcome.isFailure(): Boolean =
    this !is SipCommandOutcome.Accepted && this !is SipCommandOutcome.Submitted
