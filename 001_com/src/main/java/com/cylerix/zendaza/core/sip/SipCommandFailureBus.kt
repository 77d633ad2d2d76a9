/*
 * Broadcasts failed command outcomes on a hot shared flow that never replays to late subscribers.
 */
package com.cylerix.zendaza.core.sip

import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.model.isFailure
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Publishes failed SIP command outcomes to its subscribers; successful outcomes are ignored.
 */
class SipCommandFailureBus {
  /**
   * With no replay, failures reported while nobody collects are dropped; eight buffer slots absorb
   * slow collectors.
   */
  private val _failures = MutableSharedFlow<SipCommandOutcome>(extraBufferCapacity = 8)
  val failures: SharedFlow<SipCommandOutcome> = _failures.asSharedFlow()

  fun report(outcome: SipCommandOutcome) {
    // tryEmit never suspends; with the buffer full it returns false and the outcome is lost.
    if (outcome.isFailure) _failures.tryEmit(outcome)
  }
}
