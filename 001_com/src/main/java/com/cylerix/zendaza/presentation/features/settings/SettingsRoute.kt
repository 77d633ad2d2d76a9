/*
 * Names the three screens of the settings feature; SettingsState starts on Main.
 */
package com.cylerix.zendaza.presentation.features.settings

enum class SettingsRoute { Main, AudioCodecs, VideoCodecs }
