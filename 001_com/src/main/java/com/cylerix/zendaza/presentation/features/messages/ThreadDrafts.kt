/*
 * Reads and changes an immutable map of composer drafts, each keyed by session owner and
 * conversation. Keys come from the current SessionOwner and are checked against it before use, and
 * changes return a map instead of mutating it.
 */
package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.domain.model.DraftAttachment

fun SessionOwner.draftKeyFor(conversationId: String): ThreadDraftKey =
    ThreadDraftKey(accountKey, generation, conversationId)

fun activeThreadContext(owner: SessionOwner?, key: ThreadDraftKey?): ActiveThreadContext? =
    key?.takeIf { it.belongsTo(owner) }?.let {
        // belongsTo is false for a null owner, so owner is non-null when this runs.
        ActiveThreadContext(checkNotNull(owner), it)
    }

fun ThreadDraftKey.belongsTo(owner: SessionOwner?): Boolean =
    owner != null && accountKey == owner.accountKey && sessionGeneration == owner.generation

fun draft(drafts: Map<ThreadDraftKey, ThreadDraft>, key: ThreadDraftKey?): ThreadDraft =
    key?.let { drafts[it] } ?: ThreadDraft()

/**
 * Builds the draft from ThreadDraft() defaults when the key is absent, then applies the change.
 */
fun Map<ThreadDraftKey, ThreadDraft>.edit(
    key: ThreadDraftKey,
    change: (ThreadDraft) -> ThreadDraft
): Map<ThreadDraftKey, ThreadDraft> = this + (key to change(draft(this, key)))

/**
 * Unlike edit, an absent key leaves the map unchanged, so no draft is recreated.
 */
fun Map<ThreadDraftKey, ThreadDraft>.update(
    key: ThreadDraftKey,
    change: (ThreadDraft) -> ThreadDraft
): Map<ThreadDraftKey, ThreadDraft> = this[key]
    ?.let { this + (key to change(it)) }
    ?: this

/** Clear only exactly what was submitted, keeping any newer typed/attached input. */
fun Map<ThreadDraftKey, ThreadDraft>.clearSubmitted(
    key: ThreadDraftKey,
    sentText: String,
    sentAttachments: List<DraftAttachment>
): Map<ThreadDraftKey, ThreadDraft> = update(key) {
    // Each field clears only on an exact match: if "hi" was sent and the text is now "hi there",
    // the text is kept.
    it.copy(
        text = if (it.text == sentText) "" else it.text,
        attachments = if (it.attachments == sentAttachments) emptyList() else it.attachments
    )
}

/** Drop all drafts when there is no owner, or those of any other session owner. */
fun Map<ThreadDraftKey, ThreadDraft>.ownedBy(owner: SessionOwner?): Map<ThreadDraftKey, ThreadDraft> =
    if (owner == null) emptyMap()
    else filterKeys { it.accountKey == owner.accountKey && it.sessionGeneration == owner.generation }
