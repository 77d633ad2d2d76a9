/*
 * Supplies the desktop JVM implementations behind the shared interfaces as Koin singletons, so
 * each one is built on its first request and then reused. Files go under appDataDirectory(): the
 * SQLite database file, the secure store, and four media folders that mediaDirectory resolves. The
 * draft store takes one more dependency from the container through get(), whose type comes from
 * the DraftAttachmentStore constructor.
 */
package com.cylerix.zendaza.di

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import com.cylerix.zendaza.core.audio.DtmfTonePlayer
import com.cylerix.zendaza.core.audio.JvmDtmfTonePlayer
import com.cylerix.zendaza.core.connectivity.AppForegroundMonitor
import com.cylerix.zendaza.core.connectivity.DesktopNetworkMonitor
import com.cylerix.zendaza.core.connectivity.NetworkMonitor
import com.cylerix.zendaza.core.connectivity.NoForegroundSignalMonitor
import com.cylerix.zendaza.core.media.MessageVideoCache
import com.cylerix.zendaza.core.platform.appDataDirectory
import com.cylerix.zendaza.data.local.DraftAttachmentStore
import com.cylerix.zendaza.data.local.OutboxAttachmentStore
import com.cylerix.zendaza.data.local.db.ZendaZaDatabase
import com.cylerix.zendaza.data.local.secure.SecureStore
import com.cylerix.zendaza.data.local.secure.desktopSecureStore
import com.cylerix.zendaza.domain.repository.DraftAttachmentRepository
import com.russhwolf.settings.PreferencesSettings
import com.russhwolf.settings.Settings
import java.io.File
import java.util.Properties
import java.util.prefs.Preferences
import okio.Path
import okio.Path.Companion.toOkioPath
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The desktop bindings the shared modules need and don't declare: storage, database, connectivity,
 * audio and the media directories, all under the app's data directory.
 */
fun platformModule(): Module = module {
    // Plain settings go to the Java Preferences user tree under a per-user node, not to a file in
    // the data directory.
    single<Settings> { PreferencesSettings(Preferences.userRoot().node("com/cylerix/zendaza")) }
    single<SecureStore> { desktopSecureStore(appDataDirectory()) }
    // The schema creates a new file and migrates an older one, by the file's user_version.
    single<SqlDriver> {
        // An empty Properties opens the connection with the driver's default options.
        JdbcSqliteDriver("jdbc:sqlite:${File(appDataDirectory(), "zendaza.db").path}", Properties(), ZendaZaDatabase.Schema)
    }
    single<NetworkMonitor> { DesktopNetworkMonitor() }
    single<AppForegroundMonitor> { NoForegroundSignalMonitor() }
    single<DtmfTonePlayer> { JvmDtmfTonePlayer() }
    single { OutboxAttachmentStore(mediaDirectory("outbox")) }
    single { MessageVideoCache(mediaDirectory("videos")) }
    // This binding is registered under streamingDirectoryQualifier, so a consumer has to ask for
    // Path with that qualifier to get it.
    single<Path>(streamingDirectoryQualifier) { mediaDirectory("streaming") }
    single<DraftAttachmentRepository> { DraftAttachmentStore(mediaDirectory("drafts"), get()) }
}

/**
 * Resolves a named folder under the data directory as an okio Path, so "videos" becomes <data
 * dir>/videos. Nothing here creates the folder.
 */
private fun mediaDirectory(name: String): Path = File(appDataDirectory(), name).toOkioPath()
