/*
 * Lists four capability states: available, unavailable, or needing a backend or validation.
 */
package com.cylerix.zendaza.domain.model

enum class CapabilityStatus { Available, Unavailable, RequiresBackend, RequiresValidation }
