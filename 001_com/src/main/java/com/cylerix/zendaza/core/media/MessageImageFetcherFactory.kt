/*
 * Lets Coil load RemoteMessageImage data by building a new MessageImageFetcher for each request,
 * all sharing the one injected BoundedImageDownloader.
 */
package com.cylerix.zendaza.core.media

import coil3.ImageLoader
import coil3.fetch.Fetcher
import coil3.request.Options

class MessageImageFetcherFactory(
    private val downloader: BoundedImageDownloader,
) : Fetcher.Factory<RemoteMessageImage> {
    override fun create(data: RemoteMessageImage, options: Options, imageLoader: ImageLoader): Fetcher =
        MessageImageFetcher(downloader, data)
}
