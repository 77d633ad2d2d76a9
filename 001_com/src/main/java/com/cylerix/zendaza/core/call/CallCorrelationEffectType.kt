/*
 * Lists the nine effect kinds; CallCorrelationEffects has one factory for each.
 */
package com.cylerix.zendaza.core.call

enum class CallCorrelationEffectType {
    ReportIncomingToCallKit,
    BindSessionToCall,
    PublishIncomingCall,
    AnswerSession,
    RejectSession,
    EndCallKitCall,
    UnmatchedInvite,
    IgnoredDuplicate,
    CorrelationConflict,
}
