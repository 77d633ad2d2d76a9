/*
 * Helpers that map server message items to stored rows and back. They scale timestamps by 1000,
 * build repeatable ids from a content hash plus an occurrence count, split multi-media items into
 * marker-suffixed parts, and fold those parts back into their parent message.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.data.remote.dto.MessageItemDto
import com.cylerix.zendaza.domain.model.Message

/**
 * A non-numeric or empty value becomes 0; for example "12" gives 12000.
 */
internal fun toEpochMillis(value: String): Long = (value.toLongOrNull() ?: 0L) * 1_000

/**
 * The occurrence count keeps identical items in the same conversation from sharing an id.
 */
internal fun serverMessageId(
    conversationId: String,
    item: MessageItemDto,
    occurrence: Int,
): String = "$conversationId-${serverMessageFingerprint(item)}-$occurrence"

/** 64-bit FNV-1a hash over the length-prefixed item fields, as an unsigned hex string. */
private fun serverMessageFingerprint(item: MessageItemDto): String {
    val value = StringBuilder().apply {
        appendPart(item.timestamp)
        appendPart(item.sender)
        appendPart(item.text)
        item.media.forEach { appendPart(it) }
    }.toString()
    // The hash runs over UTF-16 chars, not encoded bytes.
    var hash = 0xcbf29ce484222325uL
    value.forEach { character ->
        hash = (hash xor character.code.toULong()) * 0x100000001b3uL
    }
    return hash.toString(16)
}

/**
 * The length prefix keeps field boundaries distinct: "ab","c" gives "2:ab|1:c|" but "a","bc" gives
 * "1:a|2:bc|".
 */
private fun StringBuilder.appendPart(value: String) {
    append(value.length)
    append(':')
    append(value)
    append('|')
}

/** Splits an item with several media into one part per image; extra parts get synthetic ids. */
internal fun attachmentParts(id: String, item: MessageItemDto): List<MessagePart> =
    if (item.media.size <= 1) {
        // With no media, this is one part whose image is null.
        listOf(MessagePart(id, item.text, item.media.firstOrNull()))
    } else {
        // For media [a,b,c] and id "m1", the parts are m1 (text and a), m1#media-1 (b) and
        // m1#media-2 (c).
        item.media.mapIndexed { index, image ->
            if (index == 0) {
                MessagePart(id, item.text, image)
            } else {
                MessagePart("$id$MEDIA_PART_MARKER$index", "", image)
            }
        }
    }

/** Merges synthetic media rows back into their parent message. */
internal fun List<Message>.withMediaPartsMerged(): List<Message> {
    val mediaPartsByParent = filter { MEDIA_PART_MARKER in it.id }
        .groupBy { it.id.substringBefore(MEDIA_PART_MARKER) }
    if (mediaPartsByParent.isEmpty()) return this

    val messageIds = asSequence()
        .map(Message::id)
        .filterNot { MEDIA_PART_MARKER in it }
        .toSet()

    return mapNotNull { message ->
        val parentId = message.id.substringBefore(MEDIA_PART_MARKER)
        // A part is dropped only when its parent is present. Orphaned parts stay as standalone
        // rows.
        if (MEDIA_PART_MARKER in message.id && parentId in messageIds) {
            null
        } else {
            val mediaParts = mediaPartsByParent[message.id].orEmpty()
                .sortedBy { it.id.substringAfter(MEDIA_PART_MARKER).toIntOrNull() ?: Int.MAX_VALUE }
            if (mediaParts.isEmpty()) {
                message
            } else {
                // Part images come after the parent's own images.
                message.copy(images = message.images + mediaParts.flatMap(Message::images))
            }
        }
    }
}

private const val MEDIA_PART_MARKER = "#media-"
