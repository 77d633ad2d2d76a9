package com.cylerix.zendaza.core.update

/**
 * The remote version floor. Fields are nullable so a missing value is tolerated: a null
 * [minimumVersion] simply means "no floor".
 */
data class UpdateRequirement(
  val minimumVersion: String? = null,
  /** Where "update now" sends the user. */
  val storeUrl: String? = null,
)
