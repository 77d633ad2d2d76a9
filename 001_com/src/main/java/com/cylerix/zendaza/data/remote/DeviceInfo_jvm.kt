package com.cylerix.zendaza.data.remote

// ---- desktop (JVM) implementations -------------------------------------------

// Identifies this build to the server on login.
fun platformDeviceType(): String = "deskapp"

// A placeholder, not a real push token.
fun platformPushToken(): String = "kmp-dev-placeholder-deskapp"

// Treated as a debug build when the packaged-app resources property is absent.
fun platformIsDebugBuild(): Boolean =
    System.getProperty("compose.application.resources.dir") == null

// The packaged version first, then the "zendaza.app-version" property, else empty.
fun platformAppVersion(): String =
    System.getProperty("jpackage.app-version")
        ?: System.getProperty("zendaza.app-version")
        ?: ""
