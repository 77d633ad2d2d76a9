package com.cylerix.zendaza.sip

import java.io.File
import java.io.FileInputStream
import java.util.Properties

/**
 * PortSIP licence key.
 *
 * Read in this order:
 *   1. system property `portsip.license.macos`, if not blank
 *   2. the nearest local.properties found walking up from `user.dir` —
 *      `portsip.license.macos`, then `portsip.license.desktop`
 *
 * Empty when none is found.
 */
internal fun loadLicenseKey(): String {
    // A blank system property falls through to the file search.
    System.getProperty("portsip.license.macos")?.takeIf(String::isNotBlank)?.let { return it }
    val cwd = File(System.getProperty("user.dir"))
    var dir: File? = cwd
    while (dir != null) {
        val f = File(dir, "local.properties")
        // The walk stops at the first local.properties found, even one lacking both keys, and then
        // returns "".
        if (f.exists()) {
            val props = Properties().apply { FileInputStream(f).use { load(it) } }
            return props.getProperty("portsip.license.macos")
                ?: props.getProperty("portsip.license.desktop")
                ?: ""
        }
        // parentFile is null at the filesystem root, which ends the walk.
        dir = dir.parentFile
    }
    return ""
}
