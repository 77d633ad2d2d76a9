/*
 * MVI state for service actions: only the service availability, starting from a default
 * ServiceAvailability.
 */
package com.cylerix.zendaza.presentation.features.serviceactions

import com.cylerix.zendaza.core.architecture.MviState
import com.cylerix.zendaza.domain.model.ServiceAvailability

@MviState
data class ServiceActionsState(
    val availability: ServiceAvailability = ServiceAvailability(),
)
