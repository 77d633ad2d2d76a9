package com.cylerix.zendaza.core.update

/** Fetches the remote [UpdateRequirement] each time it is asked. */
interface UpdateRequirementSource {
  /**
   * Suspending, so implementations may wait on remote I/O; call only from a coroutine.
   */
  suspend fun fetch(): UpdateRequirement
}
