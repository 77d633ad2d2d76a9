/*
 * Stages draft image and video bytes as files in one directory and tracks each file by its owning
 * session and a reference count. On construction, `ready` empties and recreates the directory, and
 * every write and delete waits for it first. `stage` and `stageVideo` write a file and register it
 * with one reference. `retain` adds a reference and hands back a lease. `release` drops references
 * and deletes a file once its count reaches zero. A background collector deletes every file not
 * owned by the session that becomes current.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.core.session.UuidClientMessageIdGenerator
import com.cylerix.zendaza.domain.model.DraftAttachment
import com.cylerix.zendaza.domain.model.DraftAttachmentKind
import com.cylerix.zendaza.domain.model.DraftAttachmentLease
import com.cylerix.zendaza.domain.model.DraftVideoSource
import com.cylerix.zendaza.domain.repository.DraftAttachmentRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath
import okio.buffer

const val DRAFT_ATTACHMENT_DIRECTORY = "draft-attachments"

private const val DRAFT_SESSION_ENDED = "Draft session ended"

class DraftAttachmentStore(
    private val directory: Path,
    internal val ownership: SessionOwnership,
    private val fileSystem: FileSystem = FileSystem.SYSTEM,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
    private val reportFailure: (Throwable) -> Unit = {},
) : DraftAttachmentRepository {
    // A key is present only while its file is live. `release` and `removeWhere` replace this map
    // by compare-and-set, so each one derives the files to delete from exactly the snapshot it
    // replaced.
    private val entries =
        MutableStateFlow<Map<DraftAttachment, Entry>>(emptyMap())
    private val ids = UuidClientMessageIdGenerator()
    // Clears whatever earlier runs left in the directory. Writes and deletes await this so none
    // can race the wipe.
    private val ready =
        scope.async {
            fileSystem.deleteRecursively(directory, mustExist = false)
            fileSystem.createDirectories(directory)
        }

    init {
        // Each time the owner changes, entries of any other owner are dropped, whatever their
        // reference count, and their files are deleted.
        scope.launch {
            ownership.current.collect { owner ->
                delete(removeWhere { entry -> entry.owner != owner })
            }
        }
    }

    override suspend fun stage(
        images: List<ByteArray>,
        owner: SessionOwner,
    ): List<DraftAttachment> {
        val created = mutableListOf<DraftAttachment>()
        return try {
            // Removing Job runs the work on the store's dispatcher while staying a child of the
            // caller's job, so cancelling the caller cancels the write.
            withContext(scope.coroutineContext.minusKey(Job)) {
                ready.await()
                // The session can end mid-batch, so ownership is checked again after all writes.
                // Any failure unwinds every attachment created so far.
                check(ownership.owns(owner)) { DRAFT_SESSION_ENDED }
                for (bytes in images) {
                    currentCoroutineContext().ensureActive()
                    val id = ids.next()
                    val attachment =
                        DraftAttachment(
                            id = id,
                            path = directory.resolve(id).toString(),
                            byteCount = bytes.size.toLong(),
                        )
                    // The attachment is recorded before its file is opened, so the catch also
                    // removes a partially written file.
                    created += attachment
                    fileSystem
                        .sink(attachment.path.toPath())
                        .buffer()
                        .use { output -> output.write(bytes) }
                    register(attachment, owner)
                }
                check(ownership.owns(owner)) { DRAFT_SESSION_ENDED }
                created.toList()
            }
        } catch (failure: Throwable) {
            // `release` drops the registered reference of each staged attachment. `delete` also
            // covers one whose file was written but never registered, because a missing file is
            // ignored.
            release(created)
            delete(created)
            throw failure
        }
    }

    override suspend fun stageVideo(
        source: DraftVideoSource,
        owner: SessionOwner,
        availableBytes: Long,
    ): DraftAttachment {
        // The id and path are fixed outside the try block so the catch can clean up even when the
        // failure happens before any write.
        val id = ids.next()
        val path = directory.resolve(id)
        var attachment =
            DraftAttachment(
                id = id,
                path = path.toString(),
                byteCount = 0L,
                kind = DraftAttachmentKind.Video,
            )
        return try {
            withContext(scope.coroutineContext.minusKey(Job)) {
                ready.await()
                val operation = currentCoroutineContext()
                fun checkActive() {
                    operation.ensureActive()
                    check(ownership.owns(owner)) { DRAFT_SESSION_ENDED }
                }
                checkActive()
                // Cancels the running write as soon as another session takes over.
                val ownerWatcher = launch(start = CoroutineStart.UNDISPATCHED) {
                    ownership.current.first { activeOwner -> activeOwner != owner }
                    operation.cancel(CancellationException(DRAFT_SESSION_ENDED))
                }
                // `source.read` must deliver the input exactly once. A second delivery fails
                // inside the callback, and no delivery fails at the check below.
                var consumed = false
                try {
                    source.read { input ->
                        check(!consumed) { "Video input delivered twice" }
                        consumed = true
                        val size =
                            fileSystem.writeDraftVideo(path, input, availableBytes, ::checkActive)
                        attachment = attachment.copy(byteCount = size)
                    }
                } catch (failure: Throwable) {
                    ownerWatcher.cancel()
                    throw failure
                }
                try {
                    check(consumed) { "Video input was not delivered" }
                    // If the owner collector already swept before `register`, the new entry would
                    // belong to an ended session and never be swept. The second check fails in
                    // that case, and the outer catch releases the entry and deletes the file.
                    checkActive()
                    register(attachment, owner)
                    checkActive()
                } catch (failure: Throwable) {
                    ownerWatcher.cancel()
                    throw failure
                }
                ownerWatcher.cancel()
                attachment
            }
        } catch (failure: Throwable) {
            release(listOf(attachment))
            delete(listOf(attachment))
            throw failure
        }
    }

    // The check and the increments happen in one atomic update. If any attachment is unregistered
    // or held by another session, nothing is incremented.
    override fun retain(attachments: List<DraftAttachment>): DraftAttachmentLease {
        entries.update { current ->
            check(
                attachments.all { attachment ->
                    current[attachment]?.let { entry -> ownership.owns(entry.owner) } == true
                },
            ) {
                "Draft attachment is no longer available"
            }
            current.toMutableMap()
                .also { next ->
                    attachments.forEach { attachment ->
                        val entry = next.getValue(attachment)
                        next[attachment] = entry.copy(references = entry.references + 1)
                    }
                }
                .toMap()
        }
        // `compareAndSet` makes a repeated close of the lease a no-op.
        val released = MutableStateFlow(false)
        return DraftAttachmentLease {
            if (released.compareAndSet(false, true)) release(attachments)
        }
    }

    // Unknown attachments are skipped. A count of 2 becomes 1, and a count of 1 removes the entry.
    // An attachment listed twice is decremented twice.
    override fun release(attachments: List<DraftAttachment>) {
        var before: Map<DraftAttachment, Entry>
        var after: Map<DraftAttachment, Entry>
        do {
            before = entries.value
            after =
                before.toMutableMap()
                    .also { next ->
                        attachments.forEach { attachment ->
                            val entry = next[attachment] ?: return@forEach
                            if (entry.references == 1) {
                                next.remove(attachment)
                            } else {
                                next[attachment] = entry.copy(references = entry.references - 1)
                            }
                        }
                    }
                    .toMap()
        } while (!entries.compareAndSet(before, after))
        // Attachments whose last reference was dropped.
        delete(before.keys - after.keys)
    }

    private fun register(
        attachment: DraftAttachment,
        owner: SessionOwner,
    ) {
        entries.update { current ->
            current + (attachment to Entry(owner, references = 1))
        }
    }

    // Returns the removed keys so the caller can delete their files.
    internal fun removeWhere(predicate: (Entry) -> Boolean): Set<DraftAttachment> {
        var before: Map<DraftAttachment, Entry>
        var after: Map<DraftAttachment, Entry>
        do {
            before = entries.value
            after = before.filterValues { entry -> !predicate(entry) }
        } while (!entries.compareAndSet(before, after))
        return before.keys - after.keys
    }

    // Deletion runs in the background and never throws to the caller. Cancellation propagates, and
    // other exceptions go to `reportFailure`.
    internal fun delete(attachments: Collection<DraftAttachment>) {
        if (attachments.isEmpty()) return
        scope.launch {
            try {
                ready.await()
                attachments.forEach { attachment ->
                    fileSystem.delete(attachment.path.toPath(), mustExist = false)
                }
            } catch (failure: CancellationException) {
                throw failure
            } catch (failure: Exception) {
                reportFailure(failure)
            }
        }
    }

    // `references` counts holders, and registration itself counts as the first.
    internal data class Entry(
        val owner: SessionOwner,
        val references: Int,
    )
}
