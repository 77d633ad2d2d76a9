/*
 * One-shot results of a save attempt, reported once rather than stored.
 */
package com.cylerix.zendaza.presentation.features.editcontact

import com.cylerix.zendaza.core.architecture.MviEvent

@MviEvent
sealed interface EditContactEvent {
    data object Saved : EditContactEvent
    data object SaveFailed : EditContactEvent
}
