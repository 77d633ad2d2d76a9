package com.cylerix.zendaza.core.update

/** Store listing for the host OS, or null when there is none. */
fun platformStoreUrl(): String? =
  when {
    // If os.name is absent, the null-safe check fails and falls through to null.
    System.getProperty("os.name")?.startsWith("Mac") == true ->
      "https://apps.apple.com/app/id0000000000"
    System.getProperty("os.name")?.startsWith("Windows") == true ->
      "https://apps.microsoft.com/detail/STORE_PRODUCT_ID"
    else -> null // other or unknown OS: no store listing
  }
