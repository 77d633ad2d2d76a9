/*
 * Declares one lazily built StringResource per string key, plus a function that registers every
 * one of them in a map the caller supplies. Each property pairs an id of the form "string:<key>"
 * with a single ResourceItem. That item has no qualifiers and points at a byte range, given as
 * offset and size, inside the shared file values/strings.commonMain.cvr under the MD prefix. The
 * ranges follow alphabetical key order and sit back to back with one byte between neighbours, from
 * 10045 up to 15608. Nothing is built until a property is first read, and
 * _collectCommonMainString2Resources reads all 100, so one call creates every resource.
 */
package zendaza.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix for every ResourceItem below; each item appends values/strings.commonMain.cvr, so
 * changing it moves all 100 lookups at once. Being private, only this file can use it.
 */
private const val MD: String = "composeResources/zendaza.shared.generated.resources/"
/**
 * The StringResource for login_remember_me is built on first read and then cached by lazy, whose
 * default mode synchronizes, so concurrent first reads still get one instance. Its single item
 * covers bytes 10045 through 10085, which is offset 10045 plus size 41, minus one.
 */
@ResourceContentHash(851567716)
internal val Res.string.login_remember_me: StringResource by lazy {
      // id is key prefixed with "string:", and key must equal the map key used for this entry in
      // _collectCommonMainString2Resources. items holds exactly one ResourceItem with an empty
      // qualifier set, so there is never another candidate to choose between.
      StringResource(
  id = "string:login_remember_me", 
  key = "login_remember_me", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10045, 41),
    ), 
)
}

/**
 * Starts at 10087, one byte after login_remember_me's last byte 10085, and spans 44 bytes to
 * 10130. Its annotation value matches the one on qr_signing_in, but the two keep separate offsets,
 * so each resolves its own range.
 */
@ResourceContentHash(-186727648)
internal val Res.string.login_signing_in: StringResource by lazy {
      StringResource(
  id = "string:login_signing_in", 
  key = "login_signing_in", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10087, 44),
    ), 
)
}

/**
 * Range 10132..10205 (74 bytes), the largest among the login_ entries; the byte at 10131 between
 * this and login_signing_in belongs to neither.
 */
@ResourceContentHash(-242342645)
internal val Res.string.login_subtitle: StringResource by lazy {
      StringResource(
  id = "string:login_subtitle", 
  key = "login_subtitle", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10132, 74),
    ), 
)
}

/**
 * 31 bytes from 10207, ending at 10237. login_type_both, login_type_sms and login_type_voice sit
 * next to each other because the ranges follow alphabetical key order.
 */
@ResourceContentHash(-933485453)
internal val Res.string.login_type_both: StringResource by lazy {
      StringResource(
  id = "string:login_type_both", 
  key = "login_type_both", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10207, 31),
    ), 
)
}

/**
 * 10239 + 26 = 10265, which is the separator byte; the range itself is 10239..10264 and the next
 * entry opens at 10266.
 */
@ResourceContentHash(2579966)
internal val Res.string.login_type_sms: StringResource by lazy {
      StringResource(
  id = "string:login_type_sms", 
  key = "login_type_sms", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10239, 26),
    ), 
)
}

/**
 * Covers 10266..10297 (32 bytes); offset plus size gives 10298, the separating byte, and
 * login_username_hint starts at 10299.
 */
@ResourceContentHash(-750515025)
internal val Res.string.login_type_voice: StringResource by lazy {
      StringResource(
  id = "string:login_type_voice", 
  key = "login_type_voice", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10266, 32),
    ), 
)
}

/**
 * 43 bytes from 10299 to 10341, the last login_ key; after it the order moves on to the menu_ keys
 * at 10343.
 */
@ResourceContentHash(1514268547)
internal val Res.string.login_username_hint: StringResource by lazy {
      StringResource(
  id = "string:login_username_hint", 
  key = "login_username_hint", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10299, 43),
    ), 
)
}

/**
 * menu_about spans 10343..10368; its size of 26, like login_type_sms's, counts bytes of the .cvr
 * file.
 */
@ResourceContentHash(1567724178)
internal val Res.string.menu_about: StringResource by lazy {
      StringResource(
  id = "string:menu_about", 
  key = "menu_about", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10343, 26),
    ), 
)
}

/**
 * 40 bytes at 10370..10409. If the .cvr file were edited without updating this offset and every
 * later one, each lookup would slice the wrong bytes.
 */
@ResourceContentHash(-511232521)
internal val Res.string.menu_privacy: StringResource by lazy {
      StringResource(
  id = "string:menu_privacy", 
  key = "menu_privacy", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10370, 40),
    ), 
)
}

/**
 * Range 10411..10442 (32 bytes); the next key, message_action_retry, begins at 10444.
 */
@ResourceContentHash(2128505280)
internal val Res.string.menu_setting: StringResource by lazy {
      StringResource(
  id = "string:menu_setting", 
  key = "menu_setting", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10411, 32),
    ), 
)
}

/**
 * 10444 through 10479, 36 bytes. message_action_retry and message_image_retry are separate keys
 * with separate ranges, and neither falls back to the other.
 */
@ResourceContentHash(-1721829073)
internal val Res.string.message_action_retry: StringResource by lazy {
      StringResource(
  id = "string:message_action_retry", 
  key = "message_action_retry", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10444, 36),
    ), 
)
}

/**
 * 49 bytes starting at 10481, last byte 10529.
 */
@ResourceContentHash(1123524345)
internal val Res.string.message_image_loading: StringResource by lazy {
      StringResource(
  id = "string:message_image_loading", 
  key = "message_image_loading", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10481, 49),
    ), 
)
}

/**
 * Occupies 10531..10573, 43 bytes, with byte 10574 between it and message_image_unavailable at
 * 10575.
 */
@ResourceContentHash(30509045)
internal val Res.string.message_image_retry: StringResource by lazy {
      StringResource(
  id = "string:message_image_retry", 
  key = "message_image_retry", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10531, 43),
    ), 
)
}

/**
 * 57 bytes, 10575..10631.
 */
@ResourceContentHash(1761555187)
internal val Res.string.message_image_unavailable: StringResource by lazy {
      StringResource(
  id = "string:message_image_unavailable", 
  key = "message_image_unavailable", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10575, 57),
    ), 
)
}

/**
 * 178 bytes from 10633 to 10810, the longest range in this file; a larger size only widens the
 * slice and does not change how the entry resolves.
 */
@ResourceContentHash(1967926348)
internal val Res.string.message_retry_unconfirmed_body: StringResource by lazy {
      StringResource(
  id = "string:message_retry_unconfirmed_body", 
  key = "message_retry_unconfirmed_body", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10633, 178),
    ), 
)
}

/**
 * 10812..10859 (48 bytes). Its annotation value is the same as qr_cancel's, yet the two properties
 * remain distinct instances with their own ids and offsets.
 */
@ResourceContentHash(-1320945082)
internal val Res.string.message_retry_unconfirmed_cancel: StringResource by lazy {
      StringResource(
  id = "string:message_retry_unconfirmed_cancel", 
  key = "message_retry_unconfirmed_cancel", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10812, 48),
    ), 
)
}

/**
 * Range 10861..10917, 57 bytes, the same size as message_image_unavailable but at a different
 * offset.
 */
@ResourceContentHash(-1884995054)
internal val Res.string.message_retry_unconfirmed_confirm: StringResource by lazy {
      StringResource(
  id = "string:message_retry_unconfirmed_confirm", 
  key = "message_retry_unconfirmed_confirm", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10861, 57),
    ), 
)
}

/**
 * 55 bytes from 10919 to 10973. The four message_retry_unconfirmed_ keys sort as body, cancel,
 * confirm, title, which is also the order of their offsets.
 */
@ResourceContentHash(-1884992326)
internal val Res.string.message_retry_unconfirmed_title: StringResource by lazy {
      StringResource(
  id = "string:message_retry_unconfirmed_title", 
  key = "message_retry_unconfirmed_title", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10919, 55),
    ), 
)
}

/**
 * 10975 + 49 = 11024, the separator; the range ends at 11023 and message_status_pending begins at
 * 11025.
 */
@ResourceContentHash(1489665622)
internal val Res.string.message_status_failed: StringResource by lazy {
      StringResource(
  id = "string:message_status_failed", 
  key = "message_status_failed", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 10975, 49),
    ), 
)
}

/**
 * 50 bytes at 11025..11074.
 */
@ResourceContentHash(1928939745)
internal val Res.string.message_status_pending: StringResource by lazy {
      StringResource(
  id = "string:message_status_pending", 
  key = "message_status_pending", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11025, 50),
    ), 
)
}

/**
 * Spans 11076..11121 (46 bytes).
 */
@ResourceContentHash(308996112)
internal val Res.string.message_status_sending: StringResource by lazy {
      StringResource(
  id = "string:message_status_sending", 
  key = "message_status_sending", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11076, 46),
    ), 
)
}

/**
 * 62 bytes, 11123..11184; message_status_unconfirmed follows message_status_sending because 'u'
 * sorts after 's'.
 */
@ResourceContentHash(695614652)
internal val Res.string.message_status_unconfirmed: StringResource by lazy {
      StringResource(
  id = "string:message_status_unconfirmed", 
  key = "message_status_unconfirmed", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11123, 62),
    ), 
)
}

/**
 * 88 bytes from 11186 to 11273.
 */
@ResourceContentHash(1274678948)
internal val Res.string.message_too_long: StringResource by lazy {
      StringResource(
  id = "string:message_too_long", 
  key = "message_too_long", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11186, 88),
    ), 
)
}

/**
 * 11275..11338, 64 bytes; the message_video_ keys run from here to byte 11635 in alphabetical
 * order.
 */
@ResourceContentHash(1095532711)
internal val Res.string.message_video_failed: StringResource by lazy {
      StringResource(
  id = "string:message_video_failed", 
  key = "message_video_failed", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11275, 64),
    ), 
)
}

/**
 * 35 bytes, 11340..11374.
 */
@ResourceContentHash(705018520)
internal val Res.string.message_video_label: StringResource by lazy {
      StringResource(
  id = "string:message_video_label", 
  key = "message_video_label", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11340, 35),
    ), 
)
}

/**
 * 42 bytes starting at 11376, last byte 11417.
 */
@ResourceContentHash(-1096738587)
internal val Res.string.message_video_play: StringResource by lazy {
      StringResource(
  id = "string:message_video_play", 
  key = "message_video_play", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11376, 42),
    ), 
)
}

/**
 * 11419 through 11465 (47 bytes).
 */
@ResourceContentHash(-247602336)
internal val Res.string.message_video_preparing: StringResource by lazy {
      StringResource(
  id = "string:message_video_preparing", 
  key = "message_video_preparing", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11419, 47),
    ), 
)
}

/**
 * 67 bytes, 11467..11533.
 */
@ResourceContentHash(658168344)
internal val Res.string.message_video_too_large: StringResource by lazy {
      StringResource(
  id = "string:message_video_too_large", 
  key = "message_video_too_large", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11467, 67),
    ), 
)
}

/**
 * 101 bytes from 11535 to 11635. It comes before messages_empty because '_' sorts before 's' at
 * the point where the two keys differ.
 */
@ResourceContentHash(1491561872)
internal val Res.string.message_video_unsupported: StringResource by lazy {
      StringResource(
  id = "string:message_video_unsupported", 
  key = "message_video_unsupported", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11535, 101),
    ), 
)
}

/**
 * 46 bytes at 11637..11682.
 */
@ResourceContentHash(2091344104)
internal val Res.string.messages_empty: StringResource by lazy {
      StringResource(
  id = "string:messages_empty", 
  key = "messages_empty", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11637, 46),
    ), 
)
}

/**
 * 11684..11717, 34 bytes. The annotation value equals nav_messages's, yet that entry points at
 * 12081 with size 32, so the two cannot be swapped for each other.
 */
@ResourceContentHash(-670865204)
internal val Res.string.messages_title: StringResource by lazy {
      StringResource(
  id = "string:messages_title", 
  key = "messages_title", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11684, 34),
    ), 
)
}

/**
 * 23 bytes from 11719 to 11741. The month_ keys are ordered by name, april through september, not
 * by calendar month, and the offsets follow that order.
 */
@ResourceContentHash(2499806)
internal val Res.string.month_april: StringResource by lazy {
      StringResource(
  id = "string:month_april", 
  key = "month_april", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11719, 23),
    ), 
)
}

/**
 * 11743..11766, 24 bytes.
 */
@ResourceContentHash(2500415)
internal val Res.string.month_august: StringResource by lazy {
      StringResource(
  id = "string:month_august", 
  key = "month_august", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11743, 24),
    ), 
)
}

/**
 * 26 bytes at 11768; the last byte is 11768 + 26 - 1 = 11793.
 */
@ResourceContentHash(2513865)
internal val Res.string.month_december: StringResource by lazy {
      StringResource(
  id = "string:month_december", 
  key = "month_december", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11768, 26),
    ), 
)
}

/**
 * 11795..11820, 26 bytes, the same size as month_december.
 */
@ResourceContentHash(2550382)
internal val Res.string.month_february: StringResource by lazy {
      StringResource(
  id = "string:month_february", 
  key = "month_february", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11795, 26),
    ), 
)
}

/**
 * 25 bytes, 11822..11846.
 */
@ResourceContentHash(2579689)
internal val Res.string.month_january: StringResource by lazy {
      StringResource(
  id = "string:month_january", 
  key = "month_january", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11822, 25),
    ), 
)
}

/**
 * month_july and month_june both take 22 bytes, at 11848..11869 and 11871..11892.
 */
@ResourceContentHash(2581144)
internal val Res.string.month_july: StringResource by lazy {
      StringResource(
  id = "string:month_july", 
  key = "month_july", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11848, 22),
    ), 
)
}

/**
 * Starts at 11871, two past month_july's last byte 11869, because of the separator at 11870.
 */
@ResourceContentHash(2581146)
internal val Res.string.month_june: StringResource by lazy {
      StringResource(
  id = "string:month_june", 
  key = "month_june", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11871, 22),
    ), 
)
}

/**
 * 23 bytes, 11894..11916.
 */
@ResourceContentHash(2588342)
internal val Res.string.month_march: StringResource by lazy {
      StringResource(
  id = "string:month_march", 
  key = "month_march", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11894, 23),
    ), 
)
}

/**
 * 21 bytes at 11918..11938, the smallest range in this file.
 */
@ResourceContentHash(2588274)
internal val Res.string.month_may: StringResource by lazy {
      StringResource(
  id = "string:month_may", 
  key = "month_may", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11918, 21),
    ), 
)
}

/**
 * 11940..11965, 26 bytes.
 */
@ResourceContentHash(2609010)
internal val Res.string.month_november: StringResource by lazy {
      StringResource(
  id = "string:month_november", 
  key = "month_november", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11940, 26),
    ), 
)
}

/**
 * 25 bytes from 11967 to 11991.
 */
@ResourceContentHash(2552960)
internal val Res.string.month_october: StringResource by lazy {
      StringResource(
  id = "string:month_october", 
  key = "month_october", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11967, 25),
    ), 
)
}

/**
 * 27 bytes, 11993..12019, closing the month_ block; nav_contacts follows at 12021.
 */
@ResourceContentHash(2583070)
internal val Res.string.month_september: StringResource by lazy {
      StringResource(
  id = "string:month_september", 
  key = "month_september", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 11993, 27),
    ), 
)
}

/**
 * 32 bytes, 12021..12052.
 */
@ResourceContentHash(1757979160)
internal val Res.string.nav_contacts: StringResource by lazy {
      StringResource(
  id = "string:nav_contacts", 
  key = "nav_contacts", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12021, 32),
    ), 
)
}

/**
 * 12054..12079 (26 bytes).
 */
@ResourceContentHash(-1339203655)
internal val Res.string.nav_dialer: StringResource by lazy {
      StringResource(
  id = "string:nav_dialer", 
  key = "nav_dialer", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12054, 26),
    ), 
)
}

/**
 * 12081..12112, 32 bytes. It shares its annotation value with messages_title but not that entry's
 * range, which is 11684..11717.
 */
@ResourceContentHash(-670865204)
internal val Res.string.nav_messages: StringResource by lazy {
      StringResource(
  id = "string:nav_messages", 
  key = "nav_messages", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12081, 32),
    ), 
)
}

/**
 * 31 bytes at 12114..12144.
 */
@ResourceContentHash(755966064)
internal val Res.string.nav_profile: StringResource by lazy {
      StringResource(
  id = "string:nav_profile", 
  key = "nav_profile", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12114, 31),
    ), 
)
}

/**
 * 12146..12176, 31 bytes, the same size as nav_profile.
 */
@ResourceContentHash(1158278456)
internal val Res.string.nav_recents: StringResource by lazy {
      StringResource(
  id = "string:nav_recents", 
  key = "nav_recents", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12146, 31),
    ), 
)
}

/**
 * 38 bytes from 12178 to 12215.
 */
@ResourceContentHash(938379776)
internal val Res.string.new_contact_avatar: StringResource by lazy {
      StringResource(
  id = "string:new_contact_avatar", 
  key = "new_contact_avatar", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12178, 38),
    ), 
)
}

/**
 * 12217..12256 (40 bytes).
 */
@ResourceContentHash(481256875)
internal val Res.string.new_contact_save: StringResource by lazy {
      StringResource(
  id = "string:new_contact_save", 
  key = "new_contact_save", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12217, 40),
    ), 
)
}

/**
 * 41 bytes, 12258..12298.
 */
@ResourceContentHash(-720512222)
internal val Res.string.new_contact_title: StringResource by lazy {
      StringResource(
  id = "string:new_contact_title", 
  key = "new_contact_title", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12258, 41),
    ), 
)
}

/**
 * 41 bytes, 12300..12340; new_message_title sorts after new_contact_title because 'm' follows 'c'.
 */
@ResourceContentHash(-1911666665)
internal val Res.string.new_message_title: StringResource by lazy {
      StringResource(
  id = "string:new_message_title", 
  key = "new_message_title", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12300, 41),
    ), 
)
}

/**
 * 12342..12386, 45 bytes. profile_ext_label precedes profile_extension because '_' sorts before
 * 'e' in this key order.
 */
@ResourceContentHash(-836478084)
internal val Res.string.profile_ext_label: StringResource by lazy {
      StringResource(
  id = "string:profile_ext_label", 
  key = "profile_ext_label", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12342, 45),
    ), 
)
}

/**
 * 37 bytes from 12388, last byte 12424.
 */
@ResourceContentHash(-1367868220)
internal val Res.string.profile_extension: StringResource by lazy {
      StringResource(
  id = "string:profile_extension", 
  key = "profile_extension", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12388, 37),
    ), 
)
}

/**
 * 44 bytes, 12426..12469.
 */
@ResourceContentHash(-798049505)
internal val Res.string.profile_server_label: StringResource by lazy {
      StringResource(
  id = "string:profile_server_label", 
  key = "profile_server_label", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12426, 44),
    ), 
)
}

/**
 * 12471..12507 (37 bytes).
 */
@ResourceContentHash(1617505265)
internal val Res.string.profile_status_active: StringResource by lazy {
      StringResource(
  id = "string:profile_status_active", 
  key = "profile_status_active", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12471, 37),
    ), 
)
}

/**
 * 30 bytes at 12509..12538.
 */
@ResourceContentHash(2510883)
internal val Res.string.profile_status_dnd: StringResource by lazy {
      StringResource(
  id = "string:profile_status_dnd", 
  key = "profile_status_dnd", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12509, 30),
    ), 
)
}

/**
 * 42 bytes, 12540..12581.
 */
@ResourceContentHash(-857861194)
internal val Res.string.profile_status_offline: StringResource by lazy {
      StringResource(
  id = "string:profile_status_offline", 
  key = "profile_status_offline", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12540, 42),
    ), 
)
}

/**
 * 12583..12618, 36 bytes.
 */
@ResourceContentHash(-1720241764)
internal val Res.string.profile_status_title: StringResource by lazy {
      StringResource(
  id = "string:profile_status_title", 
  key = "profile_status_title", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12583, 36),
    ), 
)
}

/**
 * 37 bytes from 12620 to 12656; the qr_ block starts right after, at 12658.
 */
@ResourceContentHash(1925404496)
internal val Res.string.profile_title: StringResource by lazy {
      StringResource(
  id = "string:profile_title", 
  key = "profile_title", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12620, 37),
    ), 
)
}

/**
 * 171 bytes, 12658..12828, second in size only to message_retry_unconfirmed_body's 178.
 */
@ResourceContentHash(-165374967)
internal val Res.string.qr_camera_error: StringResource by lazy {
      StringResource(
  id = "string:qr_camera_error", 
  key = "qr_camera_error", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12658, 171),
    ), 
)
}

/**
 * 151 bytes from 12830 to 12980.
 */
@ResourceContentHash(-1235990449)
internal val Res.string.qr_camera_permission_needed: StringResource by lazy {
      StringResource(
  id = "string:qr_camera_permission_needed", 
  key = "qr_camera_permission_needed", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12830, 151),
    ), 
)
}

/**
 * 12982..13024 (43 bytes).
 */
@ResourceContentHash(-607430530)
internal val Res.string.qr_camera_title: StringResource by lazy {
      StringResource(
  id = "string:qr_camera_title", 
  key = "qr_camera_title", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 12982, 43),
    ), 
)
}

/**
 * 25 bytes at 13026..13050. Its annotation value matches message_retry_unconfirmed_cancel's,
 * though that entry spans 48 bytes at 10812.
 */
@ResourceContentHash(-1320945082)
internal val Res.string.qr_cancel: StringResource by lazy {
      StringResource(
  id = "string:qr_cancel", 
  key = "qr_cancel", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13026, 25),
    ), 
)
}

/**
 * 37 bytes, 13052..13088.
 */
@ResourceContentHash(1420030169)
internal val Res.string.qr_confirm_action: StringResource by lazy {
      StringResource(
  id = "string:qr_confirm_action", 
  key = "qr_confirm_action", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13052, 37),
    ), 
)
}

/**
 * 13090..13151, 62 bytes.
 */
@ResourceContentHash(492861517)
internal val Res.string.qr_confirm_message: StringResource by lazy {
      StringResource(
  id = "string:qr_confirm_message", 
  key = "qr_confirm_message", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13090, 62),
    ), 
)
}

/**
 * 56 bytes from 13153 to 13208.
 */
@ResourceContentHash(-135288614)
internal val Res.string.qr_confirm_title: StringResource by lazy {
      StringResource(
  id = "string:qr_confirm_title", 
  key = "qr_confirm_title", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13153, 56),
    ), 
)
}

/**
 * 51 bytes, 13210..13260. The five qr_error_ keys follow in name order: empty_code,
 * invalid_domain, login_failed, malformed, no_domain.
 */
@ResourceContentHash(1143120884)
internal val Res.string.qr_error_empty_code: StringResource by lazy {
      StringResource(
  id = "string:qr_error_empty_code", 
  key = "qr_error_empty_code", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13210, 51),
    ), 
)
}

/**
 * 79 bytes at 13262..13340.
 */
@ResourceContentHash(922957797)
internal val Res.string.qr_error_invalid_domain: StringResource by lazy {
      StringResource(
  id = "string:qr_error_invalid_domain", 
  key = "qr_error_invalid_domain", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13262, 79),
    ), 
)
}

/**
 * 13342..13442, 101 bytes, the same size as message_video_unsupported.
 */
@ResourceContentHash(-16182076)
internal val Res.string.qr_error_login_failed: StringResource by lazy {
      StringResource(
  id = "string:qr_error_login_failed", 
  key = "qr_error_login_failed", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13342, 101),
    ), 
)
}

/**
 * 50 bytes, 13444..13493.
 */
@ResourceContentHash(-896158539)
internal val Res.string.qr_error_malformed: StringResource by lazy {
      StringResource(
  id = "string:qr_error_malformed", 
  key = "qr_error_malformed", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13444, 50),
    ), 
)
}

/**
 * 54 bytes from 13495 to 13548.
 */
@ResourceContentHash(-852349959)
internal val Res.string.qr_error_no_domain: StringResource by lazy {
      StringResource(
  id = "string:qr_error_no_domain", 
  key = "qr_error_no_domain", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13495, 54),
    ), 
)
}

/**
 * 80 bytes, 13550..13629.
 */
@ResourceContentHash(1957662576)
internal val Res.string.qr_scan_hint: StringResource by lazy {
      StringResource(
  id = "string:qr_scan_hint", 
  key = "qr_scan_hint", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13550, 80),
    ), 
)
}

/**
 * 13631..13671 (41 bytes). It has the same annotation value as login_signing_in, whose range is
 * 10087..10130.
 */
@ResourceContentHash(-186727648)
internal val Res.string.qr_signing_in: StringResource by lazy {
      StringResource(
  id = "string:qr_signing_in", 
  key = "qr_signing_in", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13631, 41),
    ), 
)
}

/**
 * 48 bytes, 13673..13720.
 */
@ResourceContentHash(-1357281317)
internal val Res.string.recents_declined_dnd: StringResource by lazy {
      StringResource(
  id = "string:recents_declined_dnd", 
  key = "recents_declined_dnd", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13673, 48),
    ), 
)
}

/**
 * recents_deleted_many (13722..13773, 52 bytes) and recents_deleted_one (13775..13817, 43 bytes)
 * are separate keys, and nothing in this file selects between them.
 */
@ResourceContentHash(-1495318206)
internal val Res.string.recents_deleted_many: StringResource by lazy {
      StringResource(
  id = "string:recents_deleted_many", 
  key = "recents_deleted_many", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13722, 52),
    ), 
)
}

/**
 * Starts at 13775, which is 13722 + 52 + 1, right after the separator that follows
 * recents_deleted_many.
 */
@ResourceContentHash(53907681)
internal val Res.string.recents_deleted_one: StringResource by lazy {
      StringResource(
  id = "string:recents_deleted_one", 
  key = "recents_deleted_one", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13775, 43),
    ), 
)
}

/**
 * 41 bytes, 13819..13859.
 */
@ResourceContentHash(-1413037251)
internal val Res.string.recents_empty: StringResource by lazy {
      StringResource(
  id = "string:recents_empty", 
  key = "recents_empty", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13819, 41),
    ), 
)
}

/**
 * 78 bytes from 13861 to 13938.
 */
@ResourceContentHash(-1933541548)
internal val Res.string.recents_one_unseen_missed_call: StringResource by lazy {
      StringResource(
  id = "string:recents_one_unseen_missed_call", 
  key = "recents_one_unseen_missed_call", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13861, 78),
    ), 
)
}

/**
 * 13940..13966, 27 bytes.
 */
@ResourceContentHash(2500513)
internal val Res.string.recents_tab_all: StringResource by lazy {
      StringResource(
  id = "string:recents_tab_all", 
  key = "recents_tab_all", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13940, 27),
    ), 
)
}

/**
 * 34 bytes, 13968..14001.
 */
@ResourceContentHash(-816760299)
internal val Res.string.recents_tab_missed: StringResource by lazy {
      StringResource(
  id = "string:recents_tab_missed", 
  key = "recents_tab_missed", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 13968, 34),
    ), 
)
}

/**
 * 50 bytes, 14003..14052.
 */
@ResourceContentHash(196876637)
internal val Res.string.recents_unknown_caller: StringResource by lazy {
      StringResource(
  id = "string:recents_unknown_caller", 
  key = "recents_unknown_caller", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 14003, 50),
    ), 
)
}

/**
 * 75 bytes at 14054..14128. The singular recents_one_unseen_missed_call sits apart from it, at
 * 13861, because keys are ordered by name.
 */
@ResourceContentHash(55632135)
internal val Res.string.recents_unseen_missed_calls: StringResource by lazy {
      StringResource(
  id = "string:recents_unseen_missed_calls", 
  key = "recents_unseen_missed_calls", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 14054, 75),
    ), 
)
}

/**
 * 154 bytes, 14130..14283.
 */
@ResourceContentHash(1070934007)
internal val Res.string.registration_alert_credentials: StringResource by lazy {
      StringResource(
  id = "string:registration_alert_credentials", 
  key = "registration_alert_credentials", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 14130, 154),
    ), 
)
}

/**
 * 122 bytes from 14285 to 14406.
 */
@ResourceContentHash(-2118121921)
internal val Res.string.registration_alert_offline: StringResource by lazy {
      StringResource(
  id = "string:registration_alert_offline", 
  key = "registration_alert_offline", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 14285, 122),
    ), 
)
}

/**
 * 14408..14451, 44 bytes.
 */
@ResourceContentHash(-1910449398)
internal val Res.string.registration_alert_retry: StringResource by lazy {
      StringResource(
  id = "string:registration_alert_retry", 
  key = "registration_alert_retry", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 14408, 44),
    ), 
)
}

/**
 * 108 bytes, 14453..14560.
 */
@ResourceContentHash(1143317999)
internal val Res.string.service_conversation_open_failed: StringResource by lazy {
      StringResource(
  id = "string:service_conversation_open_failed", 
  key = "service_conversation_open_failed", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 14453, 108),
    ), 
)
}

/**
 * 78 bytes at 14562..14639.
 */
@ResourceContentHash(1581156440)
internal val Res.string.service_sms_requires_login: StringResource by lazy {
      StringResource(
  id = "string:service_sms_requires_login", 
  key = "service_sms_requires_login", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 14562, 78),
    ), 
)
}

/**
 * 93 bytes, 14641..14733.
 */
@ResourceContentHash(-483842030)
internal val Res.string.service_voice_offline: StringResource by lazy {
      StringResource(
  id = "string:service_voice_offline", 
  key = "service_voice_offline", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 14641, 93),
    ), 
)
}

/**
 * 80 bytes from 14735 to 14814.
 */
@ResourceContentHash(-693473405)
internal val Res.string.service_voice_requires_login: StringResource by lazy {
      StringResource(
  id = "string:service_voice_requires_login", 
  key = "service_voice_requires_login", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 14735, 80),
    ), 
)
}

/**
 * 101 bytes, 14816..14916.
 */
@ResourceContentHash(-443965223)
internal val Res.string.service_voice_unavailable: StringResource by lazy {
      StringResource(
  id = "string:service_voice_unavailable", 
  key = "service_voice_unavailable", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 14816, 101),
    ), 
)
}

/**
 * 52 bytes, 14918..14969.
 */
@ResourceContentHash(642908016)
internal val Res.string.settings_allow_vibration: StringResource by lazy {
      StringResource(
  id = "string:settings_allow_vibration", 
  key = "settings_allow_vibration", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 14918, 52),
    ), 
)
}

/**
 * 14971..15027, 57 bytes.
 */
@ResourceContentHash(-1899281365)
internal val Res.string.settings_app_settings: StringResource by lazy {
      StringResource(
  id = "string:settings_app_settings", 
  key = "settings_app_settings", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 14971, 57),
    ), 
)
}

/**
 * 45 bytes, 15029..15073.
 */
@ResourceContentHash(168037245)
internal val Res.string.settings_audio_codecs: StringResource by lazy {
      StringResource(
  id = "string:settings_audio_codecs", 
  key = "settings_audio_codecs", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 15029, 45),
    ), 
)
}

/**
 * 52 bytes from 15075 to 15126.
 */
@ResourceContentHash(1151961853)
internal val Res.string.settings_call_forwarding: StringResource by lazy {
      StringResource(
  id = "string:settings_call_forwarding", 
  key = "settings_call_forwarding", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 15075, 52),
    ), 
)
}

/**
 * 108 bytes, 15128..15235, the same size as service_conversation_open_failed.
 */
@ResourceContentHash(-497951845)
internal val Res.string.settings_codec_change_failed: StringResource by lazy {
      StringResource(
  id = "string:settings_codec_change_failed", 
  key = "settings_codec_change_failed", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 15128, 108),
    ), 
)
}

/**
 * 141 bytes, 15237..15377.
 */
@ResourceContentHash(-791544360)
internal val Res.string.settings_codec_required_compatibility: StringResource by lazy {
      StringResource(
  id = "string:settings_codec_required_compatibility", 
  key = "settings_codec_required_compatibility", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 15237, 141),
    ), 
)
}

/**
 * 88 bytes, 15379..15466; settings_codec_required_last precedes settings_codecs_restart_hint
 * because '_' sorts before 's'.
 */
@ResourceContentHash(-2135513299)
internal val Res.string.settings_codec_required_last: StringResource by lazy {
      StringResource(
  id = "string:settings_codec_required_last", 
  key = "settings_codec_required_last", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 15379, 88),
    ), 
)
}

/**
 * 96 bytes from 15468 to 15563.
 */
@ResourceContentHash(1745508751)
internal val Res.string.settings_codecs_restart_hint: StringResource by lazy {
      StringResource(
  id = "string:settings_codecs_restart_hint", 
  key = "settings_codecs_restart_hint", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 15468, 96),
    ), 
)
}

/**
 * The final range: 44 bytes from 15565 to 15608, the highest byte any entry here addresses.
 */
@ResourceContentHash(572779499)
internal val Res.string.settings_coming_soon: StringResource by lazy {
      StringResource(
  id = "string:settings_coming_soon", 
  key = "settings_coming_soon", 
  items = setOf(
    ResourceItem(
      setOf(), 
      "${MD}values/strings.commonMain.cvr", 15565, 44),
    ), 
)
}

/**
 * Stores every property above under its key, in key order, so the map gains 100 entries. Reading
 * each property forces its lazy initializer, so one call builds all 100 StringResource objects.
 * The InternalResourceApi marker requires callers to opt in.
 */
@InternalResourceApi
internal fun _collectCommonMainString2Resources(map: MutableMap<String, StringResource>) {
  // put replaces any value already stored under the same key, so an existing login_remember_me
  // entry in the map would be overwritten. Entries are only added or replaced, never removed, and
  // the caller must pass a mutable map.
  map.put("login_remember_me", Res.string.login_remember_me)
  map.put("login_signing_in", Res.string.login_signing_in)
  map.put("login_subtitle", Res.string.login_subtitle)
  map.put("login_type_both", Res.string.login_type_both)
  map.put("login_type_sms", Res.string.login_type_sms)
  map.put("login_type_voice", Res.string.login_type_voice)
  map.put("login_username_hint", Res.string.login_username_hint)
  map.put("menu_about", Res.string.menu_about)
  map.put("menu_privacy", Res.string.menu_privacy)
  map.put("menu_setting", Res.string.menu_setting)
  map.put("message_action_retry", Res.string.message_action_retry)
  map.put("message_image_loading", Res.string.message_image_loading)
  map.put("message_image_retry", Res.string.message_image_retry)
  map.put("message_image_unavailable", Res.string.message_image_unavailable)
  map.put("message_retry_unconfirmed_body", Res.string.message_retry_unconfirmed_body)
  map.put("message_retry_unconfirmed_cancel", Res.string.message_retry_unconfirmed_cancel)
  map.put("message_retry_unconfirmed_confirm", Res.string.message_retry_unconfirmed_confirm)
  map.put("message_retry_unconfirmed_title", Res.string.message_retry_unconfirmed_title)
  map.put("message_status_failed", Res.string.message_status_failed)
  map.put("message_status_pending", Res.string.message_status_pending)
  map.put("message_status_sending", Res.string.message_status_sending)
  map.put("message_status_unconfirmed", Res.string.message_status_unconfirmed)
  map.put("message_too_long", Res.string.message_too_long)
  map.put("message_video_failed", Res.string.message_video_failed)
  map.put("message_video_label", Res.string.message_video_label)
  map.put("message_video_play", Res.string.message_video_play)
  map.put("message_video_preparing", Res.string.message_video_preparing)
  map.put("message_video_too_large", Res.string.message_video_too_large)
  map.put("message_video_unsupported", Res.string.message_video_unsupported)
  map.put("messages_empty", Res.string.messages_empty)
  map.put("messages_title", Res.string.messages_title)
  // The month_ keys go in by name, not by calendar order; a caller that needs months in sequence
  // has to look each one up by key.
  map.put("month_april", Res.string.month_april)
  map.put("month_august", Res.string.month_august)
  map.put("month_december", Res.string.month_december)
  map.put("month_february", Res.string.month_february)
  map.put("month_january", Res.string.month_january)
  map.put("month_july", Res.string.month_july)
  map.put("month_june", Res.string.month_june)
  map.put("month_march", Res.string.month_march)
  map.put("month_may", Res.string.month_may)
  map.put("month_november", Res.string.month_november)
  map.put("month_october", Res.string.month_october)
  map.put("month_september", Res.string.month_september)
  map.put("nav_contacts", Res.string.nav_contacts)
  map.put("nav_dialer", Res.string.nav_dialer)
  // nav_messages and messages_title go in as two distinct keys even though their annotations carry
  // the same value.
  map.put("nav_messages", Res.string.nav_messages)
  map.put("nav_profile", Res.string.nav_profile)
  map.put("nav_recents", Res.string.nav_recents)
  map.put("new_contact_avatar", Res.string.new_contact_avatar)
  map.put("new_contact_save", Res.string.new_contact_save)
  map.put("new_contact_title", Res.string.new_contact_title)
  map.put("new_message_title", Res.string.new_message_title)
  map.put("profile_ext_label", Res.string.profile_ext_label)
  map.put("profile_extension", Res.string.profile_extension)
  map.put("profile_server_label", Res.string.profile_server_label)
  map.put("profile_status_active", Res.string.profile_status_active)
  map.put("profile_status_dnd", Res.string.profile_status_dnd)
  map.put("profile_status_offline", Res.string.profile_status_offline)
  map.put("profile_status_title", Res.string.profile_status_title)
  map.put("profile_title", Res.string.profile_title)
  map.put("qr_camera_error", Res.string.qr_camera_error)
  map.put("qr_camera_permission_needed", Res.string.qr_camera_permission_needed)
  map.put("qr_camera_title", Res.string.qr_camera_title)
  // qr_cancel is registered separately from message_retry_unconfirmed_cancel, which shares its
  // annotation value, so each key maps to its own instance.
  map.put("qr_cancel", Res.string.qr_cancel)
  map.put("qr_confirm_action", Res.string.qr_confirm_action)
  map.put("qr_confirm_message", Res.string.qr_confirm_message)
  map.put("qr_confirm_title", Res.string.qr_confirm_title)
  map.put("qr_error_empty_code", Res.string.qr_error_empty_code)
  map.put("qr_error_invalid_domain", Res.string.qr_error_invalid_domain)
  map.put("qr_error_login_failed", Res.string.qr_error_login_failed)
  map.put("qr_error_malformed", Res.string.qr_error_malformed)
  map.put("qr_error_no_domain", Res.string.qr_error_no_domain)
  map.put("qr_scan_hint", Res.string.qr_scan_hint)
  // qr_signing_in likewise gets its own entry, apart from login_signing_in.
  map.put("qr_signing_in", Res.string.qr_signing_in)
  map.put("recents_declined_dnd", Res.string.recents_declined_dnd)
  map.put("recents_deleted_many", Res.string.recents_deleted_many)
  map.put("recents_deleted_one", Res.string.recents_deleted_one)
  map.put("recents_empty", Res.string.recents_empty)
  map.put("recents_one_unseen_missed_call", Res.string.recents_one_unseen_missed_call)
  map.put("recents_tab_all", Res.string.recents_tab_all)
  map.put("recents_tab_missed", Res.string.recents_tab_missed)
  map.put("recents_unknown_caller", Res.string.recents_unknown_caller)
  map.put("recents_unseen_missed_calls", Res.string.recents_unseen_missed_calls)
  map.put("registration_alert_credentials", Res.string.registration_alert_credentials)
  map.put("registration_alert_offline", Res.string.registration_alert_offline)
  map.put("registration_alert_retry", Res.string.registration_alert_retry)
  map.put("service_conversation_open_failed", Res.string.service_conversation_open_failed)
  map.put("service_sms_requires_login", Res.string.service_sms_requires_login)
  map.put("service_voice_offline", Res.string.service_voice_offline)
  map.put("service_voice_requires_login", Res.string.service_voice_requires_login)
  map.put("service_voice_unavailable", Res.string.service_voice_unavailable)
  map.put("settings_allow_vibration", Res.string.settings_allow_vibration)
  map.put("settings_app_settings", Res.string.settings_app_settings)
  map.put("settings_audio_codecs", Res.string.settings_audio_codecs)
  map.put("settings_call_forwarding", Res.string.settings_call_forwarding)
  map.put("settings_codec_change_failed", Res.string.settings_codec_change_failed)
  map.put("settings_codec_required_compatibility", Res.string.settings_codec_required_compatibility)
  map.put("settings_codec_required_last", Res.string.settings_codec_required_last)
  map.put("settings_codecs_restart_hint", Res.string.settings_codecs_restart_hint)
  // Last put. A new string needs both a property above and a line here; without the line, the key
  // is missing from the map, though the property still works when referenced directly.
  map.put("settings_coming_soon", Res.string.settings_coming_soon)
}
