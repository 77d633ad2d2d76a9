/*
 * Lists the kinds a message preview can be: text, photo, video or attachment.
 */
package com.cylerix.zendaza.domain.model

enum class MessagePreviewKind {
    Text, Photo, Video, Attachment
}
