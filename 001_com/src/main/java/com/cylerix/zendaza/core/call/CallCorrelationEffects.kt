/*
 * Builds CallCorrelationEffect values with one stateless factory per effect type. Each factory
 * fills only the fields its type carries and leaves the rest at their null or false defaults.
 */
package com.cylerix.zendaza.core.call

/**
 * All three ids are optional, so a duplicate can be tagged with whichever identifiers the caller
 * has.
 */
fun duplicateEffect(
    callKitUuid: String? = null,
    sessionId: Long? = null,
    pushCallId: String? = null,
) = CallCorrelationEffect(
    type = CallCorrelationEffectType.IgnoredDuplicate,
    callKitUuid = callKitUuid,
    sessionId = sessionId,
    pushCallId = pushCallId,
)

/**
 * Either id may be null; caller and end reason stay unset and hasVideo stays false.
 */
fun conflictEffect(
    sessionId: Long? = null,
    callKitUuid: String? = null,
) = CallCorrelationEffect(
    type = CallCorrelationEffectType.CorrelationConflict,
    sessionId = sessionId,
    callKitUuid = callKitUuid,
)

/**
 * Unlike answerEffect, callKitUuid is nullable, so a session can be rejected without a CallKit id.
 */
fun rejectEffect(callKitUuid: String?, sessionId: Long) =
    CallCorrelationEffect(
        type = CallCorrelationEffectType.RejectSession,
        callKitUuid = callKitUuid,
        sessionId = sessionId,
    )

fun answerEffect(callKitUuid: String, sessionId: Long) =
    CallCorrelationEffect(
        type = CallCorrelationEffectType.AnswerSession,
        callKitUuid = callKitUuid,
        sessionId = sessionId,
    )

fun bindEffect(callKitUuid: String, sessionId: Long, hasVideo: Boolean) =
    CallCorrelationEffect(
        type = CallCorrelationEffectType.BindSessionToCall,
        callKitUuid = callKitUuid,
        sessionId = sessionId,
        hasVideo = hasVideo,
    )

fun publishEffect(callKitUuid: String, sessionId: Long, hasVideo: Boolean) =
    CallCorrelationEffect(
        type = CallCorrelationEffectType.PublishIncomingCall,
        callKitUuid = callKitUuid,
        sessionId = sessionId,
        hasVideo = hasVideo,
    )

/**
 * Only the CallKit id and reason are set; sessionId stays null.
 */
fun endCallKitEffect(callKitUuid: String, reason: CallCorrelationEndReason) =
    CallCorrelationEffect(
        type = CallCorrelationEffectType.EndCallKitCall,
        callKitUuid = callKitUuid,
        endReason = reason,
    )

/**
 * Requires a caller but sets no session id; pushCallId may be null.
 */
fun reportEffect(callKitUuid: String, pushCallId: String?, caller: String, hasVideo: Boolean) =
    CallCorrelationEffect(
        type = CallCorrelationEffectType.ReportIncomingToCallKit,
        callKitUuid = callKitUuid,
        pushCallId = pushCallId,
        caller = caller,
        hasVideo = hasVideo,
    )

/**
 * Unlike reportEffect, caller may be null but a session id is required.
 */
fun unmatchedEffect(callKitUuid: String, sessionId: Long, caller: String?, hasVideo: Boolean) =
    CallCorrelationEffect(
        type = CallCorrelationEffectType.UnmatchedInvite,
        callKitUuid = callKitUuid,
        sessionId = sessionId,
        caller = caller,
        hasVideo = hasVideo,
    )
