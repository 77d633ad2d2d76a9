/*
 * Each property here resolves one named UI string by pointing at a byte range inside a single
 * shared file under composeResources, and the function at the end registers all 56 of them in a
 * caller-supplied map keyed by name. Every property is an extension on Res.string that builds its
 * StringResource lazily, so nothing is allocated until the string is first read or collected. Each
 * StringResource holds exactly one ResourceItem with an empty qualifier set, an offset and a
 * length into values/strings.commonMain.cvr. The offsets must stay in step with that file's
 * contents: if it is rewritten, every range here has to be recomputed together.
 */
package zendaza.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Every ResourceItem path below is built from this prefix plus values/strings.commonMain.cvr, so
 * all entries here read from the same file; changing the prefix moves every lookup at once.
 */
private const val MD: String = "composeResources/zendaza.shared.generated.resources/"

/**
 * The hash annotation sits on the lazy delegate, not on the StringResource itself; the by lazy
 * block runs once on first access, and Kotlin's default lazy mode is synchronized, so concurrent
 * first reads still produce a single instance.
 */
@delegate:ResourceContentHash(hash = 1752634340)
internal val Res.string.settings_last_audio_codec: StringResource by lazy {
      // The first argument is the key prefixed with "string:" and the second is the bare key; the
      // bare key is also what the collector function at the end uses as its map key, so the three
      // spellings must be renamed together.
      StringResource("string:settings_last_audio_codec", "settings_last_audio_codec", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15610, 85),
      ))
    }

/**
 * Same pattern as above, with a 129-byte range starting right after the previous entry's range and
 * its single separating byte.
 */
@delegate:ResourceContentHash(hash = -383773281)
internal val Res.string.settings_last_video_codec: StringResource by lazy {
      StringResource("string:settings_last_video_codec", "settings_last_video_codec", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15696, 129),
      ))
    }

@delegate:ResourceContentHash(hash = 1390928325)
internal val Res.string.settings_notifications_section: StringResource by lazy {
      StringResource("string:settings_notifications_section", "settings_notifications_section", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15826, 58),
      ))
    }

@delegate:ResourceContentHash(hash = -834766920)
internal val Res.string.settings_notifications_style: StringResource by lazy {
      // The range for this entry begins at 15991, after the hint entry declared below it, so byte
      // order in the file is not the same as declaration order here.
      StringResource("string:settings_notifications_style", "settings_notifications_style", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15991, 60),
      ))
    }

@delegate:ResourceContentHash(hash = -307401243)
internal val Res.string.settings_notifications_style_hint: StringResource by lazy {
      // The hint occupies 15885 through 15989, filling the gap between the notifications section
      // entry, which ends at 15883, and the style entry at 15991; offsets must be checked by
      // value, not by position in this list.
      StringResource("string:settings_notifications_style_hint", "settings_notifications_style_hint", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15885, 105),
      ))
    }

@delegate:ResourceContentHash(hash = 1883320706)
internal val Res.string.settings_requires_server: StringResource by lazy {
      // 15991 plus 60 gives 16051, so this entry starts at 16052, just after the style entry's
      // range.
      StringResource("string:settings_requires_server", "settings_requires_server", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16052, 64),
      ))
    }

@delegate:ResourceContentHash(hash = -1502307494)
internal val Res.string.settings_ringer: StringResource by lazy {
      StringResource("string:settings_ringer", "settings_ringer", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16117, 43),
      ))
    }

@delegate:ResourceContentHash(hash = 1801743962)
internal val Res.string.settings_search: StringResource by lazy {
      // At 31 bytes this is one of the shorter ranges; the length is a raw byte count into the
      // file, so it is not a character count of the displayed text.
      StringResource("string:settings_search", "settings_search", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16161, 31),
      ))
    }

@delegate:ResourceContentHash(hash = 1225618037)
internal val Res.string.settings_section_audio_codecs: StringResource by lazy {
      StringResource("string:settings_section_audio_codecs", "settings_section_audio_codecs", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16193, 53),
      ))
    }

@delegate:ResourceContentHash(hash = 146740845)
internal val Res.string.settings_section_language: StringResource by lazy {
      StringResource("string:settings_section_language", "settings_section_language", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16247, 45),
      ))
    }

@delegate:ResourceContentHash(hash = 1226263154)
internal val Res.string.settings_section_theme: StringResource by lazy {
      StringResource("string:settings_section_theme", "settings_section_theme", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16293, 38),
      ))
    }

@delegate:ResourceContentHash(hash = 1125797174)
internal val Res.string.settings_section_video_codecs: StringResource by lazy {
      StringResource("string:settings_section_video_codecs", "settings_section_video_codecs", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16332, 53),
      ))
    }

@delegate:ResourceContentHash(hash = 920675180)
internal val Res.string.settings_sound: StringResource by lazy {
      StringResource("string:settings_sound", "settings_sound", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16386, 30),
      ))
    }

@delegate:ResourceContentHash(hash = 1226263154)
internal val Res.string.settings_theme: StringResource by lazy {
      // This range starts at 16528, after the three theme variant entries declared below it: the
      // system entry at 16490 with 37 bytes leaves the separating byte at 16527, and this one
      // follows.
      StringResource("string:settings_theme", "settings_theme", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16528, 30),
      ))
    }

@delegate:ResourceContentHash(hash = 1883571262)
internal val Res.string.settings_theme_dark: StringResource by lazy {
      // The dark, light and system entries sit at 16417, 16453 and 16490, each starting one byte
      // past the previous range's end, for example 16417 plus 35 plus 1 gives 16453.
      StringResource("string:settings_theme_dark", "settings_theme_dark", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16417, 35),
      ))
    }

@delegate:ResourceContentHash(hash = -2143038200)
internal val Res.string.settings_theme_light: StringResource by lazy {
      StringResource("string:settings_theme_light", "settings_theme_light", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16453, 36),
      ))
    }

@delegate:ResourceContentHash(hash = -959261427)
internal val Res.string.settings_theme_system: StringResource by lazy {
      StringResource("string:settings_theme_system", "settings_theme_system", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16490, 37),
      ))
    }

@delegate:ResourceContentHash(hash = 2128440428)
internal val Res.string.settings_title: StringResource by lazy {
      StringResource("string:settings_title", "settings_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16559, 34),
      ))
    }

@delegate:ResourceContentHash(hash = 842669660)
internal val Res.string.settings_unavailable_yet: StringResource by lazy {
      // The 56-byte range here starts at 16594, right after the title entry's 34 bytes at 16559.
      StringResource("string:settings_unavailable_yet", "settings_unavailable_yet", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16594, 56),
      ))
    }

@delegate:ResourceContentHash(hash = 1748047288)
internal val Res.string.settings_vibration_section: StringResource by lazy {
      StringResource("string:settings_vibration_section", "settings_vibration_section", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16651, 58),
      ))
    }

@delegate:ResourceContentHash(hash = 68216382)
internal val Res.string.settings_video_codecs: StringResource by lazy {
      // Ends at byte 16754, leaving 16755 as the separator before the theme mode entries begin at
      // 16756.
      StringResource("string:settings_video_codecs", "settings_video_codecs", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16710, 45),
      ))
    }

@delegate:ResourceContentHash(hash = 1883571262)
internal val Res.string.theme_mode_dark: StringResource by lazy {
      // The three theme mode entries are separate resources from the settings theme entries above,
      // with their own ranges starting at 16756, 16788 and 16821; the collector registers both
      // sets under their own keys.
      StringResource("string:theme_mode_dark", "theme_mode_dark", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16756, 31),
      ))
    }

@delegate:ResourceContentHash(hash = -2143038200)
internal val Res.string.theme_mode_light: StringResource by lazy {
      StringResource("string:theme_mode_light", "theme_mode_light", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16788, 32),
      ))
    }

@delegate:ResourceContentHash(hash = -959261427)
internal val Res.string.theme_mode_system: StringResource by lazy {
      StringResource("string:theme_mode_system", "theme_mode_system", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16821, 33),
      ))
    }

@delegate:ResourceContentHash(hash = 1118509660)
internal val Res.string.thread_empty: StringResource by lazy {
      // Like every entry here, the string is only read from the file when the resource is
      // resolved, so this property costs nothing until first use.
      StringResource("string:thread_empty", "thread_empty", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16855, 40),
      ))
    }

@delegate:ResourceContentHash(hash = 582252427)
internal val Res.string.thread_input_hint: StringResource by lazy {
      StringResource("string:thread_input_hint", "thread_input_hint", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16896, 61),
      ))
    }

@delegate:ResourceContentHash(hash = -274515579)
internal val Res.string.transfer_cancel: StringResource by lazy {
      StringResource("string:transfer_cancel", "transfer_cancel", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16958, 43),
      ))
    }

@delegate:ResourceContentHash(hash = -1369721587)
internal val Res.string.transfer_card_ambiguous: StringResource by lazy {
      // At 135 bytes this is among the longest ranges in the file; it runs from 17002 to 17136,
      // and the connecting entry follows at 17138.
      StringResource("string:transfer_card_ambiguous", "transfer_card_ambiguous", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17002, 135),
      ))
    }

@delegate:ResourceContentHash(hash = -20776350)
internal val Res.string.transfer_card_connecting: StringResource by lazy {
      StringResource("string:transfer_card_connecting", "transfer_card_connecting", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17138, 80),
      ))
    }

@delegate:ResourceContentHash(hash = 91308629)
internal val Res.string.transfer_card_on_hold: StringResource by lazy {
      StringResource("string:transfer_card_on_hold", "transfer_card_on_hold", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17219, 49),
      ))
    }

@delegate:ResourceContentHash(hash = 749619685)
internal val Res.string.transfer_card_title: StringResource by lazy {
      // This range starts at 17329, after the pending title declared below it: 17269 plus 59 gives
      // 17328 as the separator, so the pending entry comes first in the file.
      StringResource("string:transfer_card_title", "transfer_card_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17329, 63),
      ))
    }

@delegate:ResourceContentHash(hash = -505829630)
internal val Res.string.transfer_card_title_pending: StringResource by lazy {
      // Runs from 17269 to 17327, sitting between the on hold entry, which ends at 17267, and the
      // plain title entry declared above it.
      StringResource("string:transfer_card_title_pending", "transfer_card_title_pending", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17269, 59),
      ))
    }

@delegate:ResourceContentHash(hash = 816118416)
internal val Res.string.transfer_card_waiting: StringResource by lazy {
      // Starts at 17393, one byte after the plain title's range from 17329 to 17391, so the file
      // order resumes here after the pending and plain title pair.
      StringResource("string:transfer_card_waiting", "transfer_card_waiting", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17393, 69),
      ))
    }

@delegate:ResourceContentHash(hash = 1887099240)
internal val Res.string.transfer_complete: StringResource by lazy {
      StringResource("string:transfer_complete", "transfer_complete", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17463, 49),
      ))
    }

@delegate:ResourceContentHash(hash = 344043780)
internal val Res.string.transfer_consultation_answered: StringResource by lazy {
      StringResource("string:transfer_consultation_answered", "transfer_consultation_answered", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17513, 58),
      ))
    }

@delegate:ResourceContentHash(hash = -1996042496)
internal val Res.string.transfer_consultation_failed: StringResource by lazy {
      // This 136-byte range runs from 17572 to 17707; the attended mode entry follows at 17709.
      StringResource("string:transfer_consultation_failed", "transfer_consultation_failed", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17572, 136),
      ))
    }

@delegate:ResourceContentHash(hash = -1978359583)
internal val Res.string.transfer_mode_attended: StringResource by lazy {
      StringResource("string:transfer_mode_attended", "transfer_mode_attended", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17709, 42),
      ))
    }

@delegate:ResourceContentHash(hash = 929329099)
internal val Res.string.transfer_mode_blind: StringResource by lazy {
      StringResource("string:transfer_mode_blind", "transfer_mode_blind", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17752, 35),
      ))
    }

@delegate:ResourceContentHash(hash = 2630834)
internal val Res.string.transport_tcp: StringResource by lazy {
      // The four transport entries each span 25 bytes and start 26 apart, at 17788, 17814, 17840
      // and 17866, so their texts take the same number of bytes in the file.
      StringResource("string:transport_tcp", "transport_tcp", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17788, 25),
      ))
    }

@delegate:ResourceContentHash(hash = 2632139)
internal val Res.string.transport_tls: StringResource by lazy {
      StringResource("string:transport_tls", "transport_tls", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17814, 25),
      ))
    }

@delegate:ResourceContentHash(hash = 2646334)
internal val Res.string.transport_udp: StringResource by lazy {
      StringResource("string:transport_udp", "transport_udp", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17840, 25),
      ))
    }

@delegate:ResourceContentHash(hash = 2611617)
internal val Res.string.transport_wss: StringResource by lazy {
      // Last of the transport ranges: 17866 plus 25 gives 17891 as the separator before the update
      // message at 17892.
      StringResource("string:transport_wss", "transport_wss", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17866, 25),
      ))
    }

@delegate:ResourceContentHash(hash = 870073839)
internal val Res.string.update_required_message: StringResource by lazy {
      // At 151 bytes this is the longest range declared in this file, running from 17892 to 18042.
      StringResource("string:update_required_message", "update_required_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17892, 151),
      ))
    }

@delegate:ResourceContentHash(hash = 1600524755)
internal val Res.string.update_required_title: StringResource by lazy {
      StringResource("string:update_required_title", "update_required_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18044, 49),
      ))
    }

@delegate:ResourceContentHash(hash = 725127411)
internal val Res.string.validation_email: StringResource by lazy {
      // The two validation entries have the same 60-byte length and start at 18094 and 18155, one
      // byte past each other's ranges.
      StringResource("string:validation_email", "validation_email", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18094, 60),
      ))
    }

@delegate:ResourceContentHash(hash = 264122373)
internal val Res.string.validation_phone: StringResource by lazy {
      StringResource("string:validation_phone", "validation_phone", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18155, 60),
      ))
    }

@delegate:ResourceContentHash(hash = 687925576)
internal val Res.string.video_label_local: StringResource by lazy {
      StringResource("string:video_label_local", "video_label_local", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18216, 33),
      ))
    }

@delegate:ResourceContentHash(hash = -1659116863)
internal val Res.string.video_label_remote: StringResource by lazy {
      StringResource("string:video_label_remote", "video_label_remote", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18250, 34),
      ))
    }

@delegate:ResourceContentHash(hash = -1239128672)
internal val Res.string.video_player_audio_unavailable: StringResource by lazy {
      // 90 bytes from 18285, ending at 18374, with the missing player entry starting at 18376.
      StringResource("string:video_player_audio_unavailable", "video_player_audio_unavailable", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18285, 90),
      ))
    }

@delegate:ResourceContentHash(hash = 141443525)
internal val Res.string.video_player_missing: StringResource by lazy {
      StringResource("string:video_player_missing", "video_player_missing", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18376, 72),
      ))
    }

@delegate:ResourceContentHash(hash = 52805859)
internal val Res.string.video_player_open_elsewhere: StringResource by lazy {
      StringResource("string:video_player_open_elsewhere", "video_player_open_elsewhere", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18449, 63),
      ))
    }

@delegate:ResourceContentHash(hash = 27817086)
internal val Res.string.video_player_unplayable: StringResource by lazy {
      StringResource("string:video_player_unplayable", "video_player_unplayable", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18513, 83),
      ))
    }

@delegate:ResourceContentHash(hash = 1357698232)
internal val Res.string.welcome_have_account: StringResource by lazy {
      StringResource("string:welcome_have_account", "welcome_have_account", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18597, 56),
      ))
    }

@delegate:ResourceContentHash(hash = 1488099989)
internal val Res.string.welcome_login_qr: StringResource by lazy {
      StringResource("string:welcome_login_qr", "welcome_login_qr", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18654, 48),
      ))
    }

@delegate:ResourceContentHash(hash = -875702490)
internal val Res.string.welcome_subtitle: StringResource by lazy {
      StringResource("string:welcome_subtitle", "welcome_subtitle", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18703, 96),
      ))
    }

@delegate:ResourceContentHash(hash = -851155607)
internal val Res.string.welcome_title: StringResource by lazy {
      // Last range declared here: it runs from 18800 through 18836, the highest byte this file
      // refers to in the shared file.
      StringResource("string:welcome_title", "welcome_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18800, 37),
      ))
    }

/**
 * Copies every property above into the given map under its bare key, so a caller can find a
 * StringResource by name at runtime; reading each property inside put forces its lazy initializer,
 * so after one call all 56 resources are built. Map.put replaces any existing value for the same
 * key, so calling it twice, or on a map that already holds one of these keys, leaves these
 * instances in place without error. The opt-in annotation means callers must opt in to
 * InternalResourceApi to call it.
 */
@InternalResourceApi
internal fun _collectCommonMainString3Resources(map: MutableMap<String, StringResource>) {
  // Each key string must match the second argument of the matching StringResource; a typo here
  // would register the resource under a name that lookups by its own key never find.
  map.put("settings_last_audio_codec", Res.string.settings_last_audio_codec)
  map.put("settings_last_video_codec", Res.string.settings_last_video_codec)
  map.put("settings_notifications_section", Res.string.settings_notifications_section)
  map.put("settings_notifications_style", Res.string.settings_notifications_style)
  map.put("settings_notifications_style_hint", Res.string.settings_notifications_style_hint)
  map.put("settings_requires_server", Res.string.settings_requires_server)
  map.put("settings_ringer", Res.string.settings_ringer)
  map.put("settings_search", Res.string.settings_search)
  map.put("settings_section_audio_codecs", Res.string.settings_section_audio_codecs)
  map.put("settings_section_language", Res.string.settings_section_language)
  map.put("settings_section_theme", Res.string.settings_section_theme)
  map.put("settings_section_video_codecs", Res.string.settings_section_video_codecs)
  map.put("settings_sound", Res.string.settings_sound)
  map.put("settings_theme", Res.string.settings_theme)
  map.put("settings_theme_dark", Res.string.settings_theme_dark)
  map.put("settings_theme_light", Res.string.settings_theme_light)
  map.put("settings_theme_system", Res.string.settings_theme_system)
  map.put("settings_title", Res.string.settings_title)
  map.put("settings_unavailable_yet", Res.string.settings_unavailable_yet)
  map.put("settings_vibration_section", Res.string.settings_vibration_section)
  map.put("settings_video_codecs", Res.string.settings_video_codecs)
  map.put("theme_mode_dark", Res.string.theme_mode_dark)
  map.put("theme_mode_light", Res.string.theme_mode_light)
  map.put("theme_mode_system", Res.string.theme_mode_system)
  // The order of these calls does not affect the result, since each key is distinct, but it
  // follows the declaration order above, which makes missing or extra entries easier to spot.
  map.put("thread_empty", Res.string.thread_empty)
  map.put("thread_input_hint", Res.string.thread_input_hint)
  map.put("transfer_cancel", Res.string.transfer_cancel)
  map.put("transfer_card_ambiguous", Res.string.transfer_card_ambiguous)
  map.put("transfer_card_connecting", Res.string.transfer_card_connecting)
  map.put("transfer_card_on_hold", Res.string.transfer_card_on_hold)
  map.put("transfer_card_title", Res.string.transfer_card_title)
  map.put("transfer_card_title_pending", Res.string.transfer_card_title_pending)
  map.put("transfer_card_waiting", Res.string.transfer_card_waiting)
  map.put("transfer_complete", Res.string.transfer_complete)
  map.put("transfer_consultation_answered", Res.string.transfer_consultation_answered)
  map.put("transfer_consultation_failed", Res.string.transfer_consultation_failed)
  map.put("transfer_mode_attended", Res.string.transfer_mode_attended)
  map.put("transfer_mode_blind", Res.string.transfer_mode_blind)
  map.put("transport_tcp", Res.string.transport_tcp)
  map.put("transport_tls", Res.string.transport_tls)
  map.put("transport_udp", Res.string.transport_udp)
  map.put("transport_wss", Res.string.transport_wss)
  map.put("update_required_message", Res.string.update_required_message)
  map.put("update_required_title", Res.string.update_required_title)
  map.put("validation_email", Res.string.validation_email)
  map.put("validation_phone", Res.string.validation_phone)
  map.put("video_label_local", Res.string.video_label_local)
  map.put("video_label_remote", Res.string.video_label_remote)
  map.put("video_player_audio_unavailable", Res.string.video_player_audio_unavailable)
  map.put("video_player_missing", Res.string.video_player_missing)
  map.put("video_player_open_elsewhere", Res.string.video_player_open_elsewhere)
  map.put("video_player_unplayable", Res.string.video_player_unplayable)
  map.put("welcome_have_account", Res.string.welcome_have_account)
  map.put("welcome_login_qr", Res.string.welcome_login_qr)
  map.put("welcome_subtitle", Res.string.welcome_subtitle)
  // This is the last of 56 puts, one for each property declared above; a new property needs a
  // matching put here or it will be absent from any map this function fills.
  map.put("welcome_title", Res.string.welcome_title)
}
