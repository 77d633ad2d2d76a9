package com.cylerix.zendaza.presentation

import com.cylerix.zendaza.core.architecture.MviEvent

/** One-shot events of the root store. */
@MviEvent
interface RootEvent
