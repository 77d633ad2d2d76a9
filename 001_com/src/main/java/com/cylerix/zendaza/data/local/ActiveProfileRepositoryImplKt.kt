package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.domain.model.LocalProfile

/** [StoredProfile] -> domain [LocalProfile]. */
internal fun StoredProfile.toLocalProfile(): LocalProfile =
  LocalProfile(displayName = displayName, avatar = avatar)
