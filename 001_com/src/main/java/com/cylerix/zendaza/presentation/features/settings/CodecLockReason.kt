package com.cylerix.zendaza.presentation.features.settings

/** Why a codec is locked in Settings. */
enum class CodecLockReason {
    /** PCMU row of a compatibility fallback profile; it must stay enabled. */
    CompatibilityRequired,
    /** The only remaining enabled codec. */
    LastEnabled,
}
