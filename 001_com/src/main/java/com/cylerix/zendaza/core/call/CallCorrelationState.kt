/*
 * States of a correlated call; only Terminal makes CorrelatedCall.isTerminal true.
 */
package com.cylerix.zendaza.core.call

enum class CallCorrelationState {
    PushReported,
    AnswerPending,
    Ringing,
    AnswerCommandPending,
    Answered,
    DeclineCommandPending,
    Terminal
}
