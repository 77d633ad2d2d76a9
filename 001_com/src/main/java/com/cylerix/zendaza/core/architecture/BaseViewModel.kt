package com.cylerix.zendaza.core.architecture

/**
 * Private to this file, so only BaseViewModel.kt can read it.
 */
private const val BUFFER_CAPACITY = 64
