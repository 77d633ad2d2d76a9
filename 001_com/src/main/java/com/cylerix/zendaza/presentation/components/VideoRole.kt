package com.cylerix.zendaza.presentation.components

/** Which feed a call video renderer shows: this device's camera or the remote party. */
enum class VideoRole { LOCAL, REMOTE }
