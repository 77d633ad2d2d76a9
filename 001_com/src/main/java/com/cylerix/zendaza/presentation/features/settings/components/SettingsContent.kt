/*
 * Builds the Settings screen from a SettingsState by assembling the rows of each section,
 * optionally adding a Notifications section, filtering rows by the search query, and rendering
 * what remains in a scrolling column. Setting changes for theme, vibration and the query leave as
 * SettingsIntent values through onIntent, while navigation uses onBack and the separate onOpen
 * callbacks. Shown values come back only through a new state, so the toggles, theme selector and
 * search text show whatever the owner of SettingsState applies. The section lists are rebuilt on
 * every recomposition and hold no state of their own.
 */
package com.cylerix.zendaza.presentation.features.settings.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cylerix.zendaza.domain.model.ThemeMode
import com.cylerix.zendaza.presentation.components.ScreenHeader
import com.cylerix.zendaza.presentation.components.SearchField
import com.cylerix.zendaza.presentation.features.settings.SettingsIntent
import com.cylerix.zendaza.presentation.features.settings.SettingsState
import com.cylerix.zendaza.presentation.features.settings.effectiveCodecStatus
import com.cylerix.zendaza.presentation.features.settings.showsToggle
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.settings_app_settings
import zendaza.shared.generated.resources.settings_audio_codecs
import zendaza.shared.generated.resources.settings_allow_vibration
import zendaza.shared.generated.resources.settings_call_forwarding
import zendaza.shared.generated.resources.settings_notifications_section
import zendaza.shared.generated.resources.settings_notifications_style
import zendaza.shared.generated.resources.settings_notifications_style_hint
import zendaza.shared.generated.resources.settings_ringer
import zendaza.shared.generated.resources.settings_search
import zendaza.shared.generated.resources.settings_sound
import zendaza.shared.generated.resources.settings_theme
import zendaza.shared.generated.resources.settings_theme_dark
import zendaza.shared.generated.resources.settings_theme_light
import zendaza.shared.generated.resources.settings_theme_system
import zendaza.shared.generated.resources.settings_title
import zendaza.shared.generated.resources.settings_video_codecs
import zendaza.shared.generated.resources.settings_vibration_section

/**
 * The Settings hub: a header, a search field and the grouped setting sections, filtered by the current query.
 */
@Composable
fun SettingsContent(
    state: SettingsState,
    onIntent: (SettingsIntent) -> Unit,
    onBack: () -> Unit,
    onOpenAudioCodecs: () -> Unit,
    onOpenVideoCodecs: () -> Unit,
    onOpenSound: () -> Unit,
    showNotifications: Boolean = false,
    onOpenNotifications: () -> Unit = {},
) {
    // Capability values in caps decide which rows exist. listOfNotNull discards any null row. The
    // vibration toggle becomes null through takeIf when showsToggle is false, which empties its
    // section so the filter below removes it. The Ringer section always holds its Sound row, and
    // App settings always holds the theme row, so both always survive that filter.
    val caps = state.capabilities

    // Sections without any visible row are dropped.
    val baseSections = listOf(
        SettingSection(
            stringResource(Res.string.settings_app_settings),
            listOfNotNull(
                gatedNav(
                    stringResource(Res.string.settings_audio_codecs),
                    effectiveCodecStatus(caps.audioCodecSelection, state.audioCodecs),
                    onOpenAudioCodecs,
                ),
                gatedNav(
                    stringResource(Res.string.settings_video_codecs),
                    effectiveCodecStatus(caps.videoCodecSelection, state.videoCodecs),
                    onOpenVideoCodecs,
                ),
                gatedNav(stringResource(Res.string.settings_call_forwarding), caps.callForwarding, null),
                SettingRow.ThemeChoice(
                    stringResource(Res.string.settings_theme),
                    listOf(
                        ThemeMode.SYSTEM to stringResource(Res.string.settings_theme_system),
                        ThemeMode.DARK to stringResource(Res.string.settings_theme_dark),
                        ThemeMode.LIGHT to stringResource(Res.string.settings_theme_light),
                    ),
                    state.themeMode,
                ) { onIntent(SettingsIntent.SetThemeMode(it)) },
            ),
        ),
        SettingSection(
            stringResource(Res.string.settings_ringer),
            listOf(SettingRow.Nav(stringResource(Res.string.settings_sound), onOpenSound)),
        ),
        SettingSection(
            stringResource(Res.string.settings_vibration_section),
            listOfNotNull(
                SettingRow.Toggle(
                    stringResource(Res.string.settings_allow_vibration),
                    state.vibrationEnabled,
                ) { onIntent(SettingsIntent.SetVibration(it)) }
                    .takeIf { caps.incomingCallVibration.showsToggle() },
            ),
        ),
    ).filter { it.rows.isNotEmpty() }

    // The Notifications section is built only when showNotifications is true, so its strings are
    // not read otherwise.
    val allSections = if (showNotifications) {
        // baseSections.first() cannot throw, because App settings always keeps its theme row. For
        // example, [App, Ringer, Vibration] becomes [App, Notifications, Ringer, Vibration].
        val notificationsSection = SettingSection(
            stringResource(Res.string.settings_notifications_section),
            listOf(
                SettingRow.Nav(
                    label = stringResource(Res.string.settings_notifications_style),
                    onClick = onOpenNotifications,
                    subtitle = stringResource(Res.string.settings_notifications_style_hint),
                ),
            ),
        )
        // Insert Notifications directly after App settings (index 0), before Ringer.
        listOf(baseSections.first(), notificationsSection) + baseSections.drop(1)
    } else {
        // Without the flag, the order stays App settings, Ringer, then Vibration if that section
        // survived.
        baseSections
    }

    // Search filters rows; sections that end up empty drop out.
    val sections = allSections
        .map { it.copy(rows = it.rows.filter { row -> row.matches(state.query) }) }
        .filter { it.rows.isNotEmpty() }

    // The scroll modifier wraps the whole column, so the header and search field scroll away with
    // the sections. statusBarsPadding keeps the top of the header below the status bar.
    Column(
        Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .verticalScroll(rememberScrollState()),
    ) {
        // Back handling is passed straight through, and no intent is sent for it.
        ScreenHeader(stringResource(Res.string.settings_title), onBack = onBack)
        // The field is controlled: its value is state.query, so typed text appears only after
        // SetQuery updates the state. That same query drives the row filtering above.
        SearchField(
            value = state.query,
            onValueChange = { onIntent(SettingsIntent.SetQuery(it)) },
            placeholder = stringResource(Res.string.settings_search),
            modifier = Modifier.padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceS),
        )
        // Each surviving section renders as its header, then its rows, then a divider.
        sections.forEach { section ->
            SectionHeader(section.title)
            // The row type picks the composable. Only Nav rows pass a subtitle and an enabled flag
            // through to NavRow.
            section.rows.forEach { row ->
                when (row) {
                    is SettingRow.Toggle -> ToggleRow(row.label, row.checked, row.onChange)
                    is SettingRow.ThemeChoice -> ThemeModeSelector(row.label, row.options, row.selected, row.onSelect)
                    is SettingRow.Nav -> NavRow(row.label, row.onClick, row.subtitle, row.enabled)
                }
            }
            // The divider follows every section, including the last one shown.
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        }
    }
}
