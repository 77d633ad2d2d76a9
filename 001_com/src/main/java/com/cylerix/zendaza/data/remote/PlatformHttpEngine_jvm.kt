/*
 * Builds a fresh OkHttp-backed Ktor engine for the JVM platform.
 */
package com.cylerix.zendaza.data.remote

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp

internal fun platformHttpEngine(): HttpClientEngine = OkHttp.create()
