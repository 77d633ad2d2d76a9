package com.cylerix.zendaza.sip

/**
 * The PortSIP license key, from (highest precedence first):
 *  1. `-Dportsip.license.windows=` system property
 *  2. the nearest-ancestor `local.properties` key `portsip.license.windows=`
 *     (walking up from the working directory)
 * Empty when neither is found.
 */
internal fun loadLicenseKey(): String {
    // A blank property counts as absent and falls through to the file search.
    System.getProperty("portsip.license.windows")?.takeIf { it.isNotBlank() }?.let { return it }

    var dir: java.io.File? = java.io.File(System.getProperty("user.dir"))
    while (dir != null) {
        val props = java.io.File(dir, "local.properties")
        // The search stops at the first local.properties found. If that file lacks the key, the
        // result is "" and ancestor directories are not checked.
        if (props.exists()) {
            return java.util.Properties().apply {
                props.inputStream().use(::load)
            }.getProperty("portsip.license.windows").orEmpty()
        }
        // parentFile is null at the filesystem root, which ends the loop.
        dir = dir.parentFile
    }
    return ""
}
