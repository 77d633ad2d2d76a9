package com.cylerix.zendaza.core.update

/** The gate's verdict: the current version is either allowed or blocked. */
enum class UpdateVerdict { Allowed, Blocked }
