/*
 * Root composable that installs a singleton Coil image loader for remote message images, wired to
 * the injected downloader and crash reporter, then renders the root screen in a theme whose mode
 * comes from the theme view model.
 */
package com.cylerix.zendaza

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.ImageLoader
import coil3.compose.setSingletonImageLoaderFactory
import com.cylerix.zendaza.core.media.BoundedImageDownloader
import com.cylerix.zendaza.core.media.MessageImageFetcherFactory
import com.cylerix.zendaza.core.media.RemoteMessageImage
import com.cylerix.zendaza.core.media.RemoteMessageImageKeyer
import com.cylerix.zendaza.core.media.addAnimatedImageSupport
import com.cylerix.zendaza.core.media.messageMediaEventListener
import com.cylerix.zendaza.core.telemetry.CrashReporter
import com.cylerix.zendaza.presentation.features.theme.ThemeViewModel
import com.cylerix.zendaza.presentation.navigation.RootScreen
import com.cylerix.zendaza.presentation.theme.ZendaZaTheme
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

@Preview
@Composable
fun App(themeViewModel: ThemeViewModel = koinViewModel()) {
    val imageDownloader: BoundedImageDownloader = koinInject()
    val crashReporter: CrashReporter = koinInject()

    // The factory builds the app-wide ImageLoader, and its event listener passes image load events
    // to the crash reporter.
    setSingletonImageLoaderFactory { context ->
        ImageLoader.Builder(context)
            .eventListener(crashReporter.messageMediaEventListener())
            .components {
                // The keyer and the fetcher both target RemoteMessageImage, so requests with that
                // data type take their cache key and their bytes from these components.
                add(RemoteMessageImageKeyer(), RemoteMessageImage::class)
                add(MessageImageFetcherFactory(imageDownloader), RemoteMessageImage::class)
                addAnimatedImageSupport()
            }
            .build()
    }

    // Collected with the lifecycle, so the UI gets no theme updates while it is below the started
    // state.
    val themeState by themeViewModel.viewState.collectAsStateWithLifecycle()

    ZendaZaTheme(themeMode = themeState.themeMode) {
        RootScreen()
    }
}
