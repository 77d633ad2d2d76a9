/*
 * Feeds Coil a message image downloaded in full by BoundedImageDownloader, copied into an
 * in-memory okio Buffer.
 */
package com.cylerix.zendaza.core.media

import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult

import okio.Buffer
import okio.FileSystem

/** Coil 3 Fetcher that downloads a [RemoteMessageImage] through [BoundedImageDownloader]. */
internal class MessageImageFetcher(
    private val downloader: BoundedImageDownloader,
    private val request: RemoteMessageImage,
) : Fetcher {
    override suspend fun fetch(): FetchResult {
        val image = downloader.download(request.url)
        return SourceFetchResult(
            source = ImageSource(
                source = Buffer().apply { write(image.bytes) },
                fileSystem = FileSystem.SYSTEM,
            ),
            mimeType = image.format.mimeType,
            dataSource = DataSource.NETWORK,
        )
    }
}
