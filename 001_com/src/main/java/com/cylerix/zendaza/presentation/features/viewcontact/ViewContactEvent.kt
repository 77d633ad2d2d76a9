package com.cylerix.zendaza.presentation.features.viewcontact

import com.cylerix.zendaza.core.architecture.MviEvent
import com.cylerix.zendaza.domain.model.Contact

/**
 * One-off outcomes of ViewContactIntent.Delete, sent as events rather than kept in
 * ViewContactState.
 */
@MviEvent
sealed interface ViewContactEvent {
    /**
     * Sent after a successful delete. Carries the deleted contact.
     */
    data class Deleted(val contact: Contact) : ViewContactEvent

    /** Sent when the delete fails. */
    data object DeleteFailed : ViewContactEvent
}
