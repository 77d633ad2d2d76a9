package com.cylerix.zendaza.data.local

const val DRAFT_ATTACHMENT_DIRECTORY = "draft-attachments"

private const val DRAFT_SESSION_ENDED = "Draft session ended"
