/*
 * Sealed root of the user intents passed to the call-detail view model's processIntent.
 */
package com.cylerix.zendaza.presentation.features.calldetail

import com.cylerix.zendaza.core.architecture.MviIntent

@MviIntent
sealed interface CallDetailIntent
