package com.cylerix.zendaza.presentation.features.login

/** Which credential set the user is setting up. Drives which form sections are shown. */
enum class LoginType { SMS, VOICE, BOTH }
