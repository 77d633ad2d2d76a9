/*
 * Flags every outcome other than Accepted or Submitted as a failure.
 */
@file:JvmName("SipCommandOutcomeKt")

package com.cylerix.zendaza.domain.model

val SipCommandOutcome.isFailure: Boolean get() =
    this !is SipCommandOutcome.Accepted && this !is SipCommandOutcome.Submitted
