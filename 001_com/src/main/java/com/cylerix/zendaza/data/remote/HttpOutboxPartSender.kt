/*
 * Sends one queued outbox part as a message: each stored attachment key becomes outgoing media
 * with a known length and a stream opened on demand, then the text and media go to the single
 * recipient under the stored messenger DID. Staging failures are wrapped as
 * AttachmentPreparationException, apart from errors raised by the send call itself.
 */
package com.cylerix.zendaza.data.remote

import com.cylerix.zendaza.core.media.ImageFormat
import com.cylerix.zendaza.core.media.readImageHeader
import com.cylerix.zendaza.core.media.readVideoFormat
import com.cylerix.zendaza.data.local.OutboxAttachmentStore
import com.cylerix.zendaza.data.local.mediaHeader
import com.cylerix.zendaza.data.local.TokenStorage
import com.cylerix.zendaza.domain.model.OutboxPart
import java.io.IOException
import java.util.concurrent.CancellationException

/** Wire sender for one queued outbox part. */
class HttpOutboxPartSender(
    private val api: MessagesApi,
    private val tokenStorage: TokenStorage,
    private val attachmentStore: OutboxAttachmentStore,
) : OutboxPartSender {
    override suspend fun send(part: OutboxPart): Result<Unit> = apiResult {
        // Any failure while staging attachments is reported as a preparation error.
        val prepared = try {
            Result.success(part.attachments.map { it.toOutgoingMedia() })
        } catch (cancellation: CancellationException) {
            // Rethrown so coroutine cancellation is not reported as a preparation failure.
            throw cancellation
        } catch (failure: Exception) {
            Result.failure(failure)
        }
        val media = prepared.getOrElse { throw AttachmentPreparationException(it) }
        api.sendMessage(
            tokenStorage.getMessengerDid().orEmpty(),
            listOf(part.recipientNumber),
            part.text,
            media,
        )
    }

    @Throws(IOException::class)
    private fun String.toOutgoingMedia(): OutgoingMedia {
        // The size is read now, so a missing payload fails during preparation, but opening waits
        // for the lambda, so a payload removed in between fails later with IOException.
        val length = attachmentStore.size(this) ?: throw IOException("attachment payload is gone")
        return OutgoingMedia(mimeTypeOf(this), length) {
            attachmentStore.open(this) ?: throw IOException("attachment payload is gone")
        }
    }

    /** Recover the MIME type from the staged bytes, falling back to PNG. */
    private fun mimeTypeOf(stored: String): String {
        val header = try {
            attachmentStore.mediaHeader(stored)
        } catch (_: IllegalArgumentException) {
            return ImageFormat.Png.mimeType
        }
        // Video signatures are checked before image ones; unrecognised bytes fall back to PNG, as
        // does a header read that throws IllegalArgumentException.
        return header.readVideoFormat()?.mimeType ?: header.readImageHeader()?.format?.mimeType
            ?: ImageFormat.Png.mimeType
    }
}
