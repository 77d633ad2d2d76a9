/*
 * Declares the view-contact screen's one user action, deleting the contact it shows.
 */
package com.cylerix.zendaza.presentation.features.viewcontact

import com.cylerix.zendaza.core.architecture.MviIntent

@MviIntent
sealed interface ViewContactIntent {
    /** Delete the contact shown. */
    data object Delete : ViewContactIntent
}
