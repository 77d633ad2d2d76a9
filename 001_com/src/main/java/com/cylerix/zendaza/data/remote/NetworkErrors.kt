/*
 * Classifies throwables as endpoint timeouts or as general network I/O errors.
 */
package com.cylerix.zendaza.data.remote

import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import java.io.IOException
import java.net.SocketTimeoutException

internal fun Throwable.isEndpointTimeout(): Boolean = this is HttpRequestTimeoutException ||
    this is ConnectTimeoutException ||
    this is SocketTimeoutException

/**
 * Any IOException matches, so a SocketTimeoutException also counts as I/O here.
 */
internal fun Throwable.isNetworkIoError(): Boolean = this is IOException
