/*
 * Message-only exception, visible only within this compilation module.
 */
package com.cylerix.zendaza.di

internal class HttpFailure(message: String) : Exception(message)
