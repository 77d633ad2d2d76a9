/*
 * Fetches the account's extensions with a GET to the relative path getExtensions and deserializes
 * the body into ExtensionsResponseDto.
 */
package com.cylerix.zendaza.data.remote

import com.cylerix.zendaza.data.remote.dto.ExtensionsResponseDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

class AccountApi(private val client: HttpClient) {
    suspend fun getExtensions(): ExtensionsResponseDto = client.get("getExtensions").body()
}
