package com.cylerix.zendaza.presentation.features.viewcontact

import com.cylerix.zendaza.core.architecture.MviState
import com.cylerix.zendaza.domain.model.Contact

/**
 * contact has no default, so this state always needs a Contact to construct.
 */
@MviState
data class ViewContactState(
    /** The contact currently shown on the view screen. */
    val contact: Contact,
)
