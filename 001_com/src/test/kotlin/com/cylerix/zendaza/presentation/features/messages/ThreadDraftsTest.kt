/*
 * Checks the per-thread draft helpers: keys tied to a session owner, and map operations that read,
 * change, clear and prune drafts stored by ThreadDraftKey.
 */
package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.core.session.SessionOwner
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class ThreadDraftsTest {
    private val owner = SessionOwner("acct", 2)
    private val key = owner.draftKeyFor("c1")

    @Test
    fun keyBelongsOnlyToTheSameAccountAndGeneration() {
        assertTrue(key.belongsTo(owner))
        // A key made for the owner with second value 2 does not belong to the owner with 3, even
        // for the same account.
        assertFalse(key.belongsTo(SessionOwner("acct", 3)))
        assertFalse(key.belongsTo(null))
        // activeThreadContext gives null when the key's owner differs from the given owner, and
        // otherwise a context that holds both.
        assertNull(activeThreadContext(SessionOwner("acct", 3), key))
        assertEquals(ActiveThreadContext(owner, key), activeThreadContext(owner, key))
    }

    @Test
    fun updateNeverRecreatesADroppedDraftWhileEditDoes() {
        // Reading with no key gives an empty ThreadDraft.
        assertEquals(ThreadDraft(), draft(emptyMap(), null))
        val none = emptyMap<ThreadDraftKey, ThreadDraft>()
        // update leaves a missing key missing, while edit starts from an empty draft and stores
        // the result.
        assertEquals(none, none.update(key) { it.copy(isAttaching = false) })
        assertEquals("x", none.edit(key) { it.copy(text = "x") }.getValue(key).text)
    }

    @Test
    fun clearSubmittedKeepsTextTypedAfterTheSend() {
        val drafts = mapOf(key to ThreadDraft(text = "hi!"))
        // Only text equal to what was sent is cleared, so "hi!" stays when "hi" was sent.
        assertEquals("hi!", drafts.clearSubmitted(key, "hi", emptyList()).getValue(key).text)
        assertEquals("", drafts.clearSubmitted(key, "hi!", emptyList()).getValue(key).text)
    }

    @Test
    fun ownedByDropsDraftsOfOtherSessions() {
        val stale = SessionOwner("acct", 1).draftKeyFor("c1")
        val drafts = mapOf(key to ThreadDraft(text = "a"), stale to ThreadDraft(text = "b"))
        assertEquals(setOf(key), drafts.ownedBy(owner).keys)
        // A null owner keeps no drafts.
        assertTrue(drafts.ownedBy(null).isEmpty())
    }
}
