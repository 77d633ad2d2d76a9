package com.cylerix.zendaza.data.remote

/** Raised when an attachment could not be prepared before sending. */
class AttachmentPreparationException(cause: Throwable) :
    Exception("Attachment could not be prepared before sending", cause)
