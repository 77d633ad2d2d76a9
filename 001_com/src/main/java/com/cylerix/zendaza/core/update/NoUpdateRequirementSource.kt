package com.cylerix.zendaza.core.update

/** No-op source: never imposes a version floor. */
object NoUpdateRequirementSource : UpdateRequirementSource {
  /**
   * The default has a null minimumVersion, so the gate always allows.
   */
  override suspend fun fetch(): UpdateRequirement = UpdateRequirement()
}
