/*
 * Declares the profile feature's event type, which has no variants yet.
 */
package com.cylerix.zendaza.presentation.features.profile

import com.cylerix.zendaza.core.architecture.MviEvent

@MviEvent
sealed interface ProfileEvent
