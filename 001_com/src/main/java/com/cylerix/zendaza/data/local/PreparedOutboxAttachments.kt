/*
 * Stages draft attachments for one outbox part. prepare writes each attachment's encoded bytes
 * into a hidden temporary directory unique to this instance. publish then atomically moves every
 * named file into the target directory and returns "file:" references. discard deletes the
 * published files unless told to keep them, then removes the temporary directory.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.core.session.UuidClientMessageIdGenerator
import com.cylerix.zendaza.domain.model.DraftAttachment
import java.io.IOException
import kotlin.io.use
import okio.FileSystem
import okio.Path
import okio.buffer

internal class PreparedOutboxAttachments(
    private val directory: Path,
    private val fileSystem: FileSystem,
    partId: String,
    count: Int
) {
    private val token = UuidClientMessageIdGenerator().next()
    private val temporary = directory / ".prepare-$token"
    /**
     * Names come from count, not from the attachments list, so prepare must not receive more
     * attachments than count. For example, partId "p" with count 2 gives "p-0~token" and
     * "p-1~token".
     */
    private val names = List(count) { index -> "$partId-$index~$token" }

    fun prepare(attachments: List<DraftAttachment>, checkActive: () -> Unit) {
        if (attachments.isEmpty()) return
        fileSystem.createDirectories(temporary)
        attachments.forEachIndexed { index, attachment ->
            fileSystem.encodedSource(attachment, checkActive).use { source ->
                fileSystem.sink(temporary / names[index]).buffer().use { sink ->
                    sink.writeAll(source)
                }
            }
        }
    }

    fun publish(): List<String> = names.map { name ->
        fileSystem.atomicMove(temporary / name, directory / name)
        "file:$name"
    }

    fun discard(keepPublished: Boolean) {
        if (!keepPublished) {
            names.forEach { fileSystem.delete(directory / it) }
        }
        try {
            fileSystem.deleteRecursively(temporary)
        } catch (failure: IOException) {
            // When published files are kept, a failure to remove the temporary directory is
            // swallowed. Otherwise it is rethrown after the published names have been deleted.
            if (!keepPublished) throw failure
        }
    }
}
