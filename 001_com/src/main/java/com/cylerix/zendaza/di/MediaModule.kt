/*
 * Wires message media into Koin: one shared HTTP client under the mediaClient qualifier, plus the
 * downloaders, prober, streaming sessions and resolvers that use it. The image downloader, prober,
 * video downloader and streaming sessions all reach the network through that client. The video
 * downloader, outbox media, streaming sessions and source resolver share the single
 * MessageVideoCache instance. Koin resolves each single on first lookup, so the order of
 * declarations does not matter; for example, VideoPlaybackGuard is declared last but is still
 * found when StreamingSessions is built.
 */
package com.cylerix.zendaza.di

import com.cylerix.zendaza.core.media.BoundedImageDownloader
import com.cylerix.zendaza.core.media.BoundedMediaProber
import com.cylerix.zendaza.core.media.BoundedVideoDownloader
import com.cylerix.zendaza.core.media.DownloadedImageBytesLoader
import com.cylerix.zendaza.core.media.MediaHostPolicy
import com.cylerix.zendaza.core.media.MessageImageBytesLoader
import com.cylerix.zendaza.core.media.MessageLocalMediaLoader
import com.cylerix.zendaza.core.media.MessageMediaProbe
import com.cylerix.zendaza.core.media.MessageVideoCache
import com.cylerix.zendaza.core.media.MessageVideoFetcher
import com.cylerix.zendaza.core.media.MessageVideoSourceResolver
import com.cylerix.zendaza.core.media.StreamingSessions
import com.cylerix.zendaza.core.media.VideoPlaybackGuard
import com.cylerix.zendaza.core.media.VideoSourceResolver
import com.cylerix.zendaza.core.media.platformStreamsVideo
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.core.sip.CallTerminator
import com.cylerix.zendaza.core.telemetry.CrashReporter
import com.cylerix.zendaza.data.local.LocalOrRemoteVideoFetcher
import com.cylerix.zendaza.data.local.OutboxAttachmentStore
import com.cylerix.zendaza.data.local.OutboxVideoMedia
import com.cylerix.zendaza.data.remote.platformHttpEngine
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import okio.Path
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** Qualifier for the redirect-refusing [HttpClient] used for message media fetches. */
val mediaClientQualifier: StringQualifier = named("mediaClient")

/** Qualifier for the streaming working directory [Path]. */
val streamingDirectoryQualifier: StringQualifier = named("streamingDirectory")

val mediaModule = module {
    // Every media definition below that needs HTTP asks for this qualified client, so these
    // settings apply to all message image, probe, video and streaming traffic.
    single<HttpClient>(mediaClientQualifier) {
        HttpClient(platformHttpEngine()) {
            followRedirects = false // redirects are never followed by this client
            expectSuccess = false // callers inspect the response status themselves
            install(HttpTimeout) {
                requestTimeoutMillis = MEDIA_REQUEST_TIMEOUT_MS
                connectTimeoutMillis = MEDIA_CONNECT_TIMEOUT_MS
            }
        }
    }
    single<MediaHostPolicy> { MediaHostPolicy() }
    single<BoundedImageDownloader> { BoundedImageDownloader(get(mediaClientQualifier), get(), get()) }
    single<BoundedMediaProber> { BoundedMediaProber(get(mediaClientQualifier), get()) }
    // The lambda calls get each time a probe runs, which returns the same BoundedMediaProber
    // singleton.
    single<MessageMediaProbe> { MessageMediaProbe { url -> get<BoundedMediaProber>().probe(url) } }
    single<BoundedVideoDownloader> { BoundedVideoDownloader(get(mediaClientQualifier), get<MessageVideoCache>(), get()) }
    single<StreamingSessions> {
        // The downloader and reporter are resolved once, when the sessions singleton is created,
        // so reporting a failure later needs no container lookup.
        val downloader = get<BoundedVideoDownloader>()
        val reporter = get<CrashReporter>()
        StreamingSessions(
            client = get(mediaClientQualifier),
            directory = get<Path>(streamingDirectoryQualifier),
            cache = get<MessageVideoCache>(),
            fullDownload = downloader::download,
            guard = get<VideoPlaybackGuard>(),
            policy = get<MediaHostPolicy>(),
            reportFailure = { reporter.recordNonFatal(it, context = "streaming session") },
        )
    }
    single<OutboxVideoMedia> { OutboxVideoMedia(get<OutboxAttachmentStore>(), get<MessageVideoCache>()) }
    // OutboxVideoMedia is looked up on each resolve call, which returns the singleton.
    single<MessageLocalMediaLoader> { MessageLocalMediaLoader { reference -> get<OutboxVideoMedia>().resolve(reference) } }
    single<MessageVideoFetcher> { LocalOrRemoteVideoFetcher(get<OutboxVideoMedia>(), get<BoundedVideoDownloader>()) }
    single<MessageVideoSourceResolver> {
        // platformStreamsVideo() is evaluated once, when the resolver is first created.
        VideoSourceResolver(fetcher = get<MessageVideoFetcher>(), cache = get<MessageVideoCache>(), streamingSupported = platformStreamsVideo())
    }
    single<MessageImageBytesLoader> { DownloadedImageBytesLoader(get<BoundedImageDownloader>()) }
    // startGeneration is read once, when the guard is constructed.
    single<VideoPlaybackGuard> { VideoPlaybackGuard(get<SessionOwnership>(), get<CallTerminator>().startGeneration) }
}

/**
 * A whole media request may take up to 30 s, and connecting may take up to 15 s.
 */
private const val MEDIA_REQUEST_TIMEOUT_MS = 30_000L
private const val MEDIA_CONNECT_TIMEOUT_MS = 15_000L
