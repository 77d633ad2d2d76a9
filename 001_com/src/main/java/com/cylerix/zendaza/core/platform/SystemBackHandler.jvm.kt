package com.cylerix.zendaza.core.platform

import androidx.compose.runtime.Composable

// Desktop has no system back affordance (no hardware back key, no predictive-back gesture), so this
// is a no-op.
@Composable
fun SystemBackHandler(enabled: Boolean, onBack: () -> Unit) = Unit
