/*
 * One-shot outcomes of a save on the new-contact form: success or failure.
 */
package com.cylerix.zendaza.presentation.features.newcontact

import com.cylerix.zendaza.core.architecture.MviEvent

@MviEvent
sealed interface NewContactEvent {
    data object Saved : NewContactEvent
    data object SaveFailed : NewContactEvent
}
