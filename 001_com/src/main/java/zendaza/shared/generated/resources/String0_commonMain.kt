/*
 * Declares 102 string resources for the common source set and registers them by name. Each
 * resource is a private Lazy that builds a StringResource, plus a public extension property on
 * Res.string that delegates to that Lazy. Every StringResource holds one ResourceItem with no
 * qualifiers. That item points into the same file, MD followed by values/strings.commonMain.cvr,
 * through a byte offset and a byte size. Nothing is built until a property is first read, and
 * after that the Lazy returns the same instance. _collectCommonMainString0Resources reads every
 * property into a caller-supplied map, so calling it makes all 102 Lazies build their values at
 * once.
 */
package zendaza.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

@ResourceContentHash(hash = 387981570)
private val action_add_call: Lazy<StringResource> = lazy {
// StringResource receives three things: an id made of the key with a string: prefix, the bare key,
// and a set of variants. Here the set holds a single ResourceItem with an empty qualifier set. It
// reads 35 bytes starting at offset 10, so it covers bytes 10 through 44. The next entry starts at
// 46, leaving one byte between the two ranges. That one-byte spacing holds for every neighbouring
// pair in the run of ranges that ends at byte 4691.
StringResource("string:action_add_call",
        "action_add_call", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 35),
        ))
}

/**
 * The by clause sends the getter to Lazy.getValue. The first read runs the lambda above under
 * lazy's default synchronized mode, and every later read, from any thread, gets that same
 * StringResource. An extension property cannot have a backing field, so the value is kept in the
 * private top-level Lazy of the same name.
 */
public val Res.string.action_add_call: StringResource by action_add_call
@ResourceContentHash(hash = 1182321453)
private val action_add_contact: Lazy<StringResource> = lazy {
// Worked from the previous entry: 10 + 35 = 45, and adding the one spacing byte gives offset 46.
// With size 42 this range ends at byte 87, and action_answer starts at 89. Because the ranges sit
// back to back, a change in the byte length of any text earlier in the .cvr file means every later
// offset here must move by that same number of bytes.
StringResource("string:action_add_contact",
        "action_add_contact", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46, 42),
        ))
}

public val Res.string.action_add_contact: StringResource by action_add_contact
@ResourceContentHash(hash = 970169788)
private val action_answer: Lazy<StringResource> = lazy {
StringResource("string:action_answer",
        "action_answer", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 89, 29),
        ))
}

public val Res.string.action_answer: StringResource by action_answer
@ResourceContentHash(hash = 65436112)
private val action_attach_image: Lazy<StringResource> = lazy {
StringResource("string:action_attach_image",
        "action_attach_image", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 119, 55),
        ))
}

public val Res.string.action_attach_image: StringResource by action_attach_image
@ResourceContentHash(hash = -1506439465)
private val action_audio: Lazy<StringResource> = lazy {
// action_audio covers bytes 211 to 238, placed after action_audio_device (175 to 209). After it
// come action_backspace at 240 and action_back at 289. Within the contiguous run, wherever one key
// is a prefix of another, the longer key's bytes come first. The same pattern holds for the
// remove, select, video and call_state_incoming entries.
StringResource("string:action_audio",
        "action_audio", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 211, 28),
        ))
}

public val Res.string.action_audio: StringResource by action_audio
@ResourceContentHash(hash = -1506439465)
private val action_audio_device: Lazy<StringResource> = lazy {
StringResource("string:action_audio_device",
        "action_audio_device", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 175, 35),
        ))
}

public val Res.string.action_audio_device: StringResource by action_audio_device
@ResourceContentHash(hash = -507690378)
private val action_back: Lazy<StringResource> = lazy {
StringResource("string:action_back",
        "action_back", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 289, 27),
        ))
}

public val Res.string.action_back: StringResource by action_back
@ResourceContentHash(hash = -822717648)
private val action_backspace: Lazy<StringResource> = lazy {
StringResource("string:action_backspace",
        "action_backspace", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 240, 48),
        ))
}

public val Res.string.action_backspace: StringResource by action_backspace
@ResourceContentHash(hash = -1322510419)
private val action_call: Lazy<StringResource> = lazy {
StringResource("string:action_call",
        "action_call", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 317, 27),
        ))
}

public val Res.string.action_call: StringResource by action_call
@ResourceContentHash(hash = -1622840975)
private val action_camera_flip: Lazy<StringResource> = lazy {
StringResource("string:action_camera_flip",
        "action_camera_flip", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 345, 34),
        ))
}

public val Res.string.action_camera_flip: StringResource by action_camera_flip
@ResourceContentHash(hash = -1320945082)
private val action_cancel: Lazy<StringResource> = lazy {
StringResource("string:action_cancel",
        "action_cancel", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 380, 29),
        ))
}

public val Res.string.action_cancel: StringResource by action_cancel
@ResourceContentHash(hash = 111733814)
private val action_close: Lazy<StringResource> = lazy {
StringResource("string:action_close",
        "action_close", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 410, 28),
        ))
}

public val Res.string.action_close: StringResource by action_close
@ResourceContentHash(hash = 2038731407)
private val action_copy_image: Lazy<StringResource> = lazy {
StringResource("string:action_copy_image",
        "action_copy_image", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 439, 41),
        ))
}

public val Res.string.action_copy_image: StringResource by action_copy_image
@ResourceContentHash(hash = -1959108374)
private val action_delete: Lazy<StringResource> = lazy {
StringResource("string:action_delete",
        "action_delete", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 481, 29),
        ))
}

public val Res.string.action_delete: StringResource by action_delete
@ResourceContentHash(hash = -760963424)
private val action_edit: Lazy<StringResource> = lazy {
StringResource("string:action_edit",
        "action_edit", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 511, 27),
        ))
}

public val Res.string.action_edit: StringResource by action_edit
@ResourceContentHash(hash = 2528219)
private val action_hangup: Lazy<StringResource> = lazy {
// This 25-byte range is the smallest among the action_ entries. action_hide has a shorter key yet
// spans 27 bytes, so a size cannot be derived from the key's length or copied from a neighbour. It
// has to match the bytes actually stored in the .cvr file.
StringResource("string:action_hangup",
        "action_hangup", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 539, 25),
        ))
}

public val Res.string.action_hangup: StringResource by action_hangup
@ResourceContentHash(hash = 406147690)
private val action_hide: Lazy<StringResource> = lazy {
StringResource("string:action_hide",
        "action_hide", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 565, 27),
        ))
}

public val Res.string.action_hide: StringResource by action_hide
@ResourceContentHash(hash = -1046566219)
private val action_hold: Lazy<StringResource> = lazy {
StringResource("string:action_hold",
        "action_hold", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 593, 27),
        ))
}

public val Res.string.action_hold: StringResource by action_hold
@ResourceContentHash(hash = -1730967246)
private val action_keypad: Lazy<StringResource> = lazy {
StringResource("string:action_keypad",
        "action_keypad", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 621, 29),
        ))
}

public val Res.string.action_keypad: StringResource by action_keypad
@ResourceContentHash(hash = 691127343)
private val action_log_in: Lazy<StringResource> = lazy {
StringResource("string:action_log_in",
        "action_log_in", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 651, 29),
        ))
}

public val Res.string.action_log_in: StringResource by action_log_in
@ResourceContentHash(hash = 691852147)
private val action_logout: Lazy<StringResource> = lazy {
StringResource("string:action_logout",
        "action_logout", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 681, 29),
        ))
}

public val Res.string.action_logout: StringResource by action_logout
@ResourceContentHash(hash = -1447793338)
private val action_merge: Lazy<StringResource> = lazy {
StringResource("string:action_merge",
        "action_merge", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 711, 28),
        ))
}

public val Res.string.action_merge: StringResource by action_merge
@ResourceContentHash(hash = -670872427)
private val action_message: Lazy<StringResource> = lazy {
StringResource("string:action_message",
        "action_message", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 740, 34),
        ))
}

public val Res.string.action_message: StringResource by action_message
@ResourceContentHash(hash = -627677643)
private val action_mute: Lazy<StringResource> = lazy {
StringResource("string:action_mute",
        "action_mute", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 775, 27),
        ))
}

public val Res.string.action_mute: StringResource by action_mute
@ResourceContentHash(hash = -1482425608)
private val action_next_image: Lazy<StringResource> = lazy {
StringResource("string:action_next_image",
        "action_next_image", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 803, 41),
        ))
}

public val Res.string.action_next_image: StringResource by action_next_image
@ResourceContentHash(hash = 1886444647)
private val action_open_settings: Lazy<StringResource> = lazy {
StringResource("string:action_open_settings",
        "action_open_settings", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 845, 48),
        ))
}

public val Res.string.action_open_settings: StringResource by action_open_settings
@ResourceContentHash(hash = -13788824)
private val action_paste_image: Lazy<StringResource> = lazy {
StringResource("string:action_paste_image",
        "action_paste_image", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 894, 42),
        ))
}

public val Res.string.action_paste_image: StringResource by action_paste_image
@ResourceContentHash(hash = -2073718100)
private val action_pick_contact: Lazy<StringResource> = lazy {
StringResource("string:action_pick_contact",
        "action_pick_contact", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 937, 47),
        ))
}

public val Res.string.action_pick_contact: StringResource by action_pick_contact
@ResourceContentHash(hash = 898382275)
private val action_previous_image: Lazy<StringResource> = lazy {
StringResource("string:action_previous_image",
        "action_previous_image", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 985, 49),
        ))
}

public val Res.string.action_previous_image: StringResource by action_previous_image
@ResourceContentHash(hash = 1894509053)
private val action_refresh: Lazy<StringResource> = lazy {
StringResource("string:action_refresh",
        "action_refresh", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1035, 34),
        ))
}

public val Res.string.action_refresh: StringResource by action_refresh
@ResourceContentHash(hash = -1662091342)
private val action_reject: Lazy<StringResource> = lazy {
StringResource("string:action_reject",
        "action_reject", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1070, 29),
        ))
}

public val Res.string.action_reject: StringResource by action_reject
@ResourceContentHash(hash = -1659116615)
private val action_remove: Lazy<StringResource> = lazy {
// The three remove keys occupy 1100 to 1155 (attachment), 1157 to 1211 (recipient) and 1213 to
// 1241 (plain remove). This entry is declared first of the three but has the highest offset. Its
// range ends just before action_resume at 1243.
StringResource("string:action_remove",
        "action_remove", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1213, 29),
        ))
}

public val Res.string.action_remove: StringResource by action_remove
@ResourceContentHash(hash = -1970832063)
private val action_remove_attachment: Lazy<StringResource> = lazy {
StringResource("string:action_remove_attachment",
        "action_remove_attachment", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1100, 56),
        ))
}

public val Res.string.action_remove_attachment: StringResource by action_remove_attachment
@ResourceContentHash(hash = 529617136)
private val action_remove_recipient: Lazy<StringResource> = lazy {
StringResource("string:action_remove_recipient",
        "action_remove_recipient", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1157, 55),
        ))
}

public val Res.string.action_remove_recipient: StringResource by action_remove_recipient
@ResourceContentHash(hash = -1653482582)
private val action_resume: Lazy<StringResource> = lazy {
StringResource("string:action_resume",
        "action_resume", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1243, 29),
        ))
}

public val Res.string.action_resume: StringResource by action_resume
@ResourceContentHash(hash = -1721829073)
private val action_retry: Lazy<StringResource> = lazy {
StringResource("string:action_retry",
        "action_retry", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1273, 28),
        ))
}

public val Res.string.action_retry: StringResource by action_retry
private val action_scan_qr: Lazy<StringResource> = lazy {
// 18838 + 38 ends this range at byte 18875, and action_back_to_login begins at 18877, keeping the
// usual one-byte spacing. These two ranges lie outside the run from byte 10 to byte 4691 that all
// the other entries cover.
StringResource("string:action_scan_qr",
        "action_scan_qr", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18838, 38),
        ))
}

public val Res.string.action_scan_qr: StringResource by action_scan_qr
private val action_back_to_login: Lazy<StringResource> = lazy {
// 18877 + 48 puts the end at byte 18924, the highest byte referenced by any entry in this file.
// The text action_back_to_login appears four times: in the prefixed id, in the key argument, in
// the property names, and in the map registration. All four must stay in agreement.
StringResource("string:action_back_to_login",
        "action_back_to_login", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18877, 48),
        ))
}

public val Res.string.action_back_to_login: StringResource by action_back_to_login
@ResourceContentHash(hash = -1282802818)
private val action_scroll_to_newest: Lazy<StringResource> = lazy {
// Although declared after the two entries above, this range continues straight on from
// action_retry, which covers 1273 to 1300. It spans 1302 to 1364, and its 63 bytes make it the
// largest range among the action_ entries.
StringResource("string:action_scroll_to_newest",
        "action_scroll_to_newest", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1302, 63),
        ))
}

public val Res.string.action_scroll_to_newest: StringResource by action_scroll_to_newest
@ResourceContentHash(hash = 1811613369)
private val action_select: Lazy<StringResource> = lazy {
// action_select starts at 1408, after action_select_all covers 1366 to 1406. Again the key that is
// a prefix of the other sits later in the file.
StringResource("string:action_select",
        "action_select", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1408, 29),
        ))
}

public val Res.string.action_select: StringResource by action_select
@ResourceContentHash(hash = 1614959681)
private val action_select_all: Lazy<StringResource> = lazy {
StringResource("string:action_select_all",
        "action_select_all", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1366, 41),
        ))
}

public val Res.string.action_select_all: StringResource by action_select_all
@ResourceContentHash(hash = 1813438755)
private val action_send: Lazy<StringResource> = lazy {
StringResource("string:action_send",
        "action_send", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1438, 27),
        ))
}

public val Res.string.action_send: StringResource by action_send
@ResourceContentHash(hash = 2128440428)
private val action_settings: Lazy<StringResource> = lazy {
StringResource("string:action_settings",
        "action_settings", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1466, 35),
        ))
}

public val Res.string.action_settings: StringResource by action_settings
@ResourceContentHash(hash = -1964930498)
private val action_show: Lazy<StringResource> = lazy {
StringResource("string:action_show",
        "action_show", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1502, 27),
        ))
}

public val Res.string.action_show: StringResource by action_show
@ResourceContentHash(hash = 1420030169)
private val action_sign_in: Lazy<StringResource> = lazy {
StringResource("string:action_sign_in",
        "action_sign_in", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1530, 34),
        ))
}

public val Res.string.action_sign_in: StringResource by action_sign_in
@ResourceContentHash(hash = 1500283405)
private val action_transfer: Lazy<StringResource> = lazy {
StringResource("string:action_transfer",
        "action_transfer", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1565, 35),
        ))
}

public val Res.string.action_transfer: StringResource by action_transfer
@ResourceContentHash(hash = -1910449398)
private val action_try_again: Lazy<StringResource> = lazy {
StringResource("string:action_try_again",
        "action_try_again", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1601, 36),
        ))
}

public val Res.string.action_try_again: StringResource by action_try_again
@ResourceContentHash(hash = 1080439948)
private val action_undo: Lazy<StringResource> = lazy {
StringResource("string:action_undo",
        "action_undo", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1638, 27),
        ))
}

public val Res.string.action_undo: StringResource by action_undo
@ResourceContentHash(hash = 1385613480)
private val action_unselect_all: Lazy<StringResource> = lazy {
StringResource("string:action_unselect_all",
        "action_unselect_all", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1666, 43),
        ))
}

public val Res.string.action_unselect_all: StringResource by action_unselect_all
@ResourceContentHash(hash = -1955141916)
private val action_update: Lazy<StringResource> = lazy {
StringResource("string:action_update",
        "action_update", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1710, 29),
        ))
}

public val Res.string.action_update: StringResource by action_update
@ResourceContentHash(hash = 705018520)
private val action_video: Lazy<StringResource> = lazy {
StringResource("string:action_video",
        "action_video", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1782, 28),
        ))
}

public val Res.string.action_video: StringResource by action_video
@ResourceContentHash(hash = 448000111)
private val action_video_call: Lazy<StringResource> = lazy {
// action_video_call takes 1740 to 1780 and action_video follows at 1782 to 1809. So the entry
// declared second here is the one the file stores first.
StringResource("string:action_video_call",
        "action_video_call", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1740, 41),
        ))
}

public val Res.string.action_video_call: StringResource by action_video_call
@ResourceContentHash(hash = 192844053)
private val add_contact_import: Lazy<StringResource> = lazy {
// The byte run crosses from the action_ keys to the add_contact_ keys with no extra gap:
// action_video ends at 1809 and this range opens at 1811. A change of key prefix does not mark any
// boundary in the file.
StringResource("string:add_contact_import",
        "add_contact_import", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1811, 54),
        ))
}

public val Res.string.add_contact_import: StringResource by add_contact_import
@ResourceContentHash(hash = -19447644)
private val add_contact_new: Lazy<StringResource> = lazy {
StringResource("string:add_contact_new",
        "add_contact_new", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1866, 39),
        ))
}

public val Res.string.add_contact_new: StringResource by add_contact_new
@ResourceContentHash(hash = 1497081120)
private val app_name: Lazy<StringResource> = lazy {
StringResource("string:app_name",
        "app_name", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1906, 32),
        ))
}

public val Res.string.app_name: StringResource by app_name
@ResourceContentHash(hash = -1321802677)
private val attach_camera: Lazy<StringResource> = lazy {
StringResource("string:attach_camera",
        "attach_camera", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1939, 29),
        ))
}

public val Res.string.attach_camera: StringResource by attach_camera
@ResourceContentHash(hash = 1060708170)
private val attach_choose_image: Lazy<StringResource> = lazy {
StringResource("string:attach_choose_image",
        "attach_choose_image", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1969, 43),
        ))
}

public val Res.string.attach_choose_image: StringResource by attach_choose_image
@ResourceContentHash(hash = 1429207040)
private val attach_choose_video: Lazy<StringResource> = lazy {
StringResource("string:attach_choose_video",
        "attach_choose_video", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2013, 43),
        ))
}

public val Res.string.attach_choose_video: StringResource by attach_choose_video
@ResourceContentHash(hash = -1150923763)
private val attachment_error_batch_too_large: Lazy<StringResource> = lazy {
// At 164 bytes this is the largest range in the file, covering 2057 to 2220. It is followed
// directly by attachment_error_camera_permission at 2222.
StringResource("string:attachment_error_batch_too_large",
        "attachment_error_batch_too_large", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2057, 164),
        ))
}

public val Res.string.attachment_error_batch_too_large: StringResource by attachment_error_batch_too_large
@ResourceContentHash(hash = -2009053832)
private val attachment_error_camera_permission: Lazy<StringResource> = lazy {
StringResource("string:attachment_error_camera_permission",
        "attachment_error_camera_permission", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2222, 98),
        ))
}

public val Res.string.attachment_error_camera_permission: StringResource by attachment_error_camera_permission
@ResourceContentHash(hash = 1966067616)
private val attachment_error_failed: Lazy<StringResource> = lazy {
StringResource("string:attachment_error_failed",
        "attachment_error_failed", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2321, 75),
        ))
}

public val Res.string.attachment_error_failed: StringResource by attachment_error_failed
@ResourceContentHash(hash = 410244916)
private val attachment_error_too_large: Lazy<StringResource> = lazy {
StringResource("string:attachment_error_too_large",
        "attachment_error_too_large", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2397, 66),
        ))
}

public val Res.string.attachment_error_too_large: StringResource by attachment_error_too_large
@ResourceContentHash(hash = -846583543)
private val attachment_error_too_many: Lazy<StringResource> = lazy {
StringResource("string:attachment_error_too_many",
        "attachment_error_too_many", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2464, 73),
        ))
}

public val Res.string.attachment_error_too_many: StringResource by attachment_error_too_many
@ResourceContentHash(hash = 2139652804)
private val attachment_error_unsupported: Lazy<StringResource> = lazy {
StringResource("string:attachment_error_unsupported",
        "attachment_error_unsupported", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2538, 84),
        ))
}

public val Res.string.attachment_error_unsupported: StringResource by attachment_error_unsupported
@ResourceContentHash(hash = -16553915)
private val audio_device_bluetooth: Lazy<StringResource> = lazy {
// The four audio_device_ entries sit back to back from 2623 to 2802. Their byte order matches
// their declaration order: bluetooth, earpiece, speaker, wired_headset.
StringResource("string:audio_device_bluetooth",
        "audio_device_bluetooth", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2623, 42),
        ))
}

public val Res.string.audio_device_bluetooth: StringResource by audio_device_bluetooth
@ResourceContentHash(hash = -2023591939)
private val audio_device_earpiece: Lazy<StringResource> = lazy {
StringResource("string:audio_device_earpiece",
        "audio_device_earpiece", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2666, 41),
        ))
}

public val Res.string.audio_device_earpiece: StringResource by audio_device_earpiece
@ResourceContentHash(hash = -1561141886)
private val audio_device_speaker: Lazy<StringResource> = lazy {
StringResource("string:audio_device_speaker",
        "audio_device_speaker", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2708, 40),
        ))
}

public val Res.string.audio_device_speaker: StringResource by audio_device_speaker
@ResourceContentHash(hash = -1047325059)
private val audio_device_wired_headset: Lazy<StringResource> = lazy {
StringResource("string:audio_device_wired_headset",
        "audio_device_wired_headset", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2749, 54),
        ))
}

public val Res.string.audio_device_wired_headset: StringResource by audio_device_wired_headset
@ResourceContentHash(hash = -109754083)
private val avatar_camera: Lazy<StringResource> = lazy {
StringResource("string:avatar_camera",
        "avatar_camera", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2804, 37),
        ))
}

public val Res.string.avatar_camera: StringResource by avatar_camera
@ResourceContentHash(hash = -618215851)
private val avatar_change: Lazy<StringResource> = lazy {
StringResource("string:avatar_change",
        "avatar_change", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2842, 37),
        ))
}

public val Res.string.avatar_change: StringResource by avatar_change
@ResourceContentHash(hash = 1060708170)
private val avatar_gallery: Lazy<StringResource> = lazy {
StringResource("string:avatar_gallery",
        "avatar_gallery", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2880, 38),
        ))
}

public val Res.string.avatar_gallery: StringResource by avatar_gallery
@ResourceContentHash(hash = 484241594)
private val avatar_remove: Lazy<StringResource> = lazy {
StringResource("string:avatar_remove",
        "avatar_remove", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2919, 37),
        ))
}

public val Res.string.avatar_remove: StringResource by avatar_remove
@ResourceContentHash(hash = 66953235)
private val call_command_call_gone: Lazy<StringResource> = lazy {
StringResource("string:call_command_call_gone",
        "call_command_call_gone", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2957, 66),
        ))
}

public val Res.string.call_command_call_gone: StringResource by call_command_call_gone
@ResourceContentHash(hash = -462833838)
private val call_command_codec_mismatch: Lazy<StringResource> = lazy {
// With 159 bytes spanning 3024 to 3182, this is the second-largest range. It is wedged between
// call_command_call_gone (2957 to 3022) and call_command_invalid starting at 3184.
StringResource("string:call_command_codec_mismatch",
        "call_command_codec_mismatch", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3024, 159),
        ))
}

public val Res.string.call_command_codec_mismatch: StringResource by call_command_codec_mismatch
@ResourceContentHash(hash = -42426898)
private val call_command_invalid: Lazy<StringResource> = lazy {
StringResource("string:call_command_invalid",
        "call_command_invalid", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3184, 84),
        ))
}

public val Res.string.call_command_invalid: StringResource by call_command_invalid
@ResourceContentHash(hash = 1748034113)
private val call_command_rejected: Lazy<StringResource> = lazy {
StringResource("string:call_command_rejected",
        "call_command_rejected", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3269, 105),
        ))
}

public val Res.string.call_command_rejected: StringResource by call_command_rejected
@ResourceContentHash(hash = -1420208882)
private val call_command_timed_out: Lazy<StringResource> = lazy {
StringResource("string:call_command_timed_out",
        "call_command_timed_out", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3375, 122),
        ))
}

public val Res.string.call_command_timed_out: StringResource by call_command_timed_out
@ResourceContentHash(hash = 23873655)
private val call_command_unavailable: Lazy<StringResource> = lazy {
StringResource("string:call_command_unavailable",
        "call_command_unavailable", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3498, 76),
        ))
}

public val Res.string.call_command_unavailable: StringResource by call_command_unavailable
@ResourceContentHash(hash = 2054452031)
private val call_command_unsupported: Lazy<StringResource> = lazy {
StringResource("string:call_command_unsupported",
        "call_command_unsupported", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3575, 80),
        ))
}

public val Res.string.call_command_unsupported: StringResource by call_command_unsupported
@ResourceContentHash(hash = -2008018297)
private val call_detail_no_duration: Lazy<StringResource> = lazy {
StringResource("string:call_detail_no_duration",
        "call_detail_no_duration", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3656, 43),
        ))
}

public val Res.string.call_detail_no_duration: StringResource by call_detail_no_duration
@ResourceContentHash(hash = 1548808109)
private val call_detail_with_duration: Lazy<StringResource> = lazy {
// call_detail_with_duration starts at 3700, right after call_detail_no_duration ends at byte 3698.
// The two detail variants are therefore neighbours in the file as well as in this list.
StringResource("string:call_detail_with_duration",
        "call_detail_with_duration", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3700, 53),
        ))
}

public val Res.string.call_detail_with_duration: StringResource by call_detail_with_duration
@ResourceContentHash(hash = -2097385491)
private val call_direction_incoming: Lazy<StringResource> = lazy {
StringResource("string:call_direction_incoming",
        "call_direction_incoming", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3754, 43),
        ))
}

public val Res.string.call_direction_incoming: StringResource by call_direction_incoming
@ResourceContentHash(hash = -816760299)
private val call_direction_missed: Lazy<StringResource> = lazy {
StringResource("string:call_direction_missed",
        "call_direction_missed", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3798, 37),
        ))
}

public val Res.string.call_direction_missed: StringResource by call_direction_missed
@ResourceContentHash(hash = 1327021805)
private val call_direction_outgoing: Lazy<StringResource> = lazy {
StringResource("string:call_direction_outgoing",
        "call_direction_outgoing", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3836, 43),
        ))
}

public val Res.string.call_direction_outgoing: StringResource by call_direction_outgoing
@ResourceContentHash(hash = 141154073)
private val call_not_reachable: Lazy<StringResource> = lazy {
StringResource("string:call_not_reachable",
        "call_not_reachable", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3880, 74),
        ))
}

public val Res.string.call_not_reachable: StringResource by call_not_reachable
@ResourceContentHash(hash = -1904174220)
private val call_state_connected: Lazy<StringResource> = lazy {
StringResource("string:call_state_connected",
        "call_state_connected", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3955, 40),
        ))
}

public val Res.string.call_state_connected: StringResource by call_state_connected
@ResourceContentHash(hash = 1453993949)
private val call_state_dialing: Lazy<StringResource> = lazy {
StringResource("string:call_state_dialing",
        "call_state_dialing", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3996, 42),
        ))
}

public val Res.string.call_state_dialing: StringResource by call_state_dialing
@ResourceContentHash(hash = -102242372)
private val call_state_incoming: Lazy<StringResource> = lazy {
// call_state_incoming covers 4101 to 4147, while call_state_incoming_video, declared after it,
// sits earlier at 4039 to 4099. The ranges follow file order, not the order used here.
StringResource("string:call_state_incoming",
        "call_state_incoming", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4101, 47),
        ))
}

public val Res.string.call_state_incoming: StringResource by call_state_incoming
@ResourceContentHash(hash = -1240247674)
private val call_state_incoming_video: Lazy<StringResource> = lazy {
StringResource("string:call_state_incoming_video",
        "call_state_incoming_video", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4039, 61),
        ))
}

public val Res.string.call_state_incoming_video: StringResource by call_state_incoming_video
@ResourceContentHash(hash = 1364717432)
private val call_state_onhold: Lazy<StringResource> = lazy {
StringResource("string:call_state_onhold",
        "call_state_onhold", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4149, 37),
        ))
}

public val Res.string.call_state_onhold: StringResource by call_state_onhold
@ResourceContentHash(hash = -524288804)
private val call_transfer_in_progress: Lazy<StringResource> = lazy {
StringResource("string:call_transfer_in_progress",
        "call_transfer_in_progress", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4187, 53),
        ))
}

public val Res.string.call_transfer_in_progress: StringResource by call_transfer_in_progress
@ResourceContentHash(hash = -998748658)
private val camera_permission_photo_needed: Lazy<StringResource> = lazy {
// This 142-byte range covers 4241 to 4382 and is the third-largest in the file.
// camera_permission_title follows at 4384.
StringResource("string:camera_permission_photo_needed",
        "camera_permission_photo_needed", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4241, 142),
        ))
}

public val Res.string.camera_permission_photo_needed: StringResource by camera_permission_photo_needed
@ResourceContentHash(hash = -607430530)
private val camera_permission_title: Lazy<StringResource> = lazy {
StringResource("string:camera_permission_title",
        "camera_permission_title", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4384, 51),
        ))
}

public val Res.string.camera_permission_title: StringResource by camera_permission_title
@ResourceContentHash(hash = -1566464073)
private val codec_g722: Lazy<StringResource> = lazy {
// The nine codec_ entries fill 4436 to 4691. g722, g729, h263, h264 and opus are each 26 bytes, so
// their offsets step by 27: 4436, 4463, 4490, 4517, 4544.
StringResource("string:codec_g722",
        "codec_g722", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4436, 26),
        ))
}

public val Res.string.codec_g722: StringResource by codec_g722
@ResourceContentHash(hash = -1566463019)
private val codec_g729: Lazy<StringResource> = lazy {
StringResource("string:codec_g729",
        "codec_g729", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4463, 26),
        ))
}

public val Res.string.codec_g729: StringResource by codec_g729
@ResourceContentHash(hash = -439535871)
private val codec_h263: Lazy<StringResource> = lazy {
StringResource("string:codec_h263",
        "codec_h263", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4490, 26),
        ))
}

public val Res.string.codec_h263: StringResource by codec_h263
@ResourceContentHash(hash = -439535747)
private val codec_h264: Lazy<StringResource> = lazy {
StringResource("string:codec_h264",
        "codec_h264", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4517, 26),
        ))
}

public val Res.string.codec_h264: StringResource by codec_h264
@ResourceContentHash(hash = 323069666)
private val codec_opus: Lazy<StringResource> = lazy {
StringResource("string:codec_opus",
        "codec_opus", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4544, 26),
        ))
}

public val Res.string.codec_opus: StringResource by codec_opus
@ResourceContentHash(hash = 745164597)
private val codec_pcma: Lazy<StringResource> = lazy {
// codec_pcma and codec_pcmu are 38 bytes each, so their offsets differ by 39: 4571 and 4610.
StringResource("string:codec_pcma",
        "codec_pcma", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4571, 38),
        ))
}

public val Res.string.codec_pcma: StringResource by codec_pcma
@ResourceContentHash(hash = -1783193484)
private val codec_pcmu: Lazy<StringResource> = lazy {
StringResource("string:codec_pcmu",
        "codec_pcmu", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4610, 38),
        ))
}

public val Res.string.codec_pcmu: StringResource by codec_pcmu
@ResourceContentHash(hash = 2667881)
private val codec_vp8: Lazy<StringResource> = lazy {
StringResource("string:codec_vp8",
        "codec_vp8", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4649, 21),
        ))
}

public val Res.string.codec_vp8: StringResource by codec_vp8
@ResourceContentHash(hash = 2667882)
private val codec_vp9: Lazy<StringResource> = lazy {
// 4671 + 21 = 4692, so byte 4691 is the last byte read by the contiguous run. Any entry placed
// after codec_vp9 in that run would begin at 4693.
StringResource("string:codec_vp9",
        "codec_vp9", setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4671, 21),
        ))
}

/**
 * This is the last property declared before the collector, and the collector reads it last as
 * well.
 */
public val Res.string.codec_vp9: StringResource by codec_vp9

/**
 * InternalResourceApi is an opt-in marker, so a caller has to opt in before calling this function.
 * The function only writes into the map it is given and returns nothing. It does not clear the map
 * first, so entries under other keys survive.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Each put reads one Res.string property, which forces that entry's Lazy to build if it has not
  // already. It then stores the result under the bare key. A key already present is replaced; none
  // of the 102 keys written here repeat, so no put overwrites another from this function.
  map.put("action_add_call", Res.string.action_add_call)
  map.put("action_add_contact", Res.string.action_add_contact)
  map.put("action_answer", Res.string.action_answer)
  map.put("action_attach_image", Res.string.action_attach_image)
  // Puts follow declaration order, so action_audio goes in before action_audio_device even though
  // its bytes come later. With all keys distinct, the order of puts does not change what the map
  // ends up holding.
  map.put("action_audio", Res.string.action_audio)
  map.put("action_audio_device", Res.string.action_audio_device)
  map.put("action_back", Res.string.action_back)
  map.put("action_backspace", Res.string.action_backspace)
  map.put("action_call", Res.string.action_call)
  map.put("action_camera_flip", Res.string.action_camera_flip)
  map.put("action_cancel", Res.string.action_cancel)
  map.put("action_close", Res.string.action_close)
  map.put("action_copy_image", Res.string.action_copy_image)
  map.put("action_delete", Res.string.action_delete)
  map.put("action_edit", Res.string.action_edit)
  map.put("action_hangup", Res.string.action_hangup)
  map.put("action_hide", Res.string.action_hide)
  map.put("action_hold", Res.string.action_hold)
  map.put("action_keypad", Res.string.action_keypad)
  map.put("action_log_in", Res.string.action_log_in)
  map.put("action_logout", Res.string.action_logout)
  map.put("action_merge", Res.string.action_merge)
  map.put("action_message", Res.string.action_message)
  map.put("action_mute", Res.string.action_mute)
  map.put("action_next_image", Res.string.action_next_image)
  map.put("action_open_settings", Res.string.action_open_settings)
  map.put("action_paste_image", Res.string.action_paste_image)
  map.put("action_pick_contact", Res.string.action_pick_contact)
  map.put("action_previous_image", Res.string.action_previous_image)
  map.put("action_refresh", Res.string.action_refresh)
  map.put("action_reject", Res.string.action_reject)
  map.put("action_remove", Res.string.action_remove)
  map.put("action_remove_attachment", Res.string.action_remove_attachment)
  map.put("action_remove_recipient", Res.string.action_remove_recipient)
  map.put("action_resume", Res.string.action_resume)
  map.put("action_retry", Res.string.action_retry)
  // action_scan_qr and action_back_to_login are put between action_retry and
  // action_scroll_to_newest, matching where they are declared. Their map keys work like any other
  // entry's.
  map.put("action_scan_qr", Res.string.action_scan_qr)
  map.put("action_back_to_login", Res.string.action_back_to_login)
  map.put("action_scroll_to_newest", Res.string.action_scroll_to_newest)
  map.put("action_select", Res.string.action_select)
  map.put("action_select_all", Res.string.action_select_all)
  map.put("action_send", Res.string.action_send)
  map.put("action_settings", Res.string.action_settings)
  map.put("action_show", Res.string.action_show)
  map.put("action_sign_in", Res.string.action_sign_in)
  map.put("action_transfer", Res.string.action_transfer)
  map.put("action_try_again", Res.string.action_try_again)
  map.put("action_undo", Res.string.action_undo)
  map.put("action_unselect_all", Res.string.action_unselect_all)
  map.put("action_update", Res.string.action_update)
  map.put("action_video", Res.string.action_video)
  map.put("action_video_call", Res.string.action_video_call)
  map.put("add_contact_import", Res.string.add_contact_import)
  map.put("add_contact_new", Res.string.add_contact_new)
  // A caller looking up "app_name" in the map gets the same instance as reading
  // Res.string.app_name, because both go through one Lazy. The match succeeds only if the literal
  // here equals the key the caller uses.
  map.put("app_name", Res.string.app_name)
  map.put("attach_camera", Res.string.attach_camera)
  map.put("attach_choose_image", Res.string.attach_choose_image)
  map.put("attach_choose_video", Res.string.attach_choose_video)
  map.put("attachment_error_batch_too_large", Res.string.attachment_error_batch_too_large)
  map.put("attachment_error_camera_permission", Res.string.attachment_error_camera_permission)
  map.put("attachment_error_failed", Res.string.attachment_error_failed)
  map.put("attachment_error_too_large", Res.string.attachment_error_too_large)
  map.put("attachment_error_too_many", Res.string.attachment_error_too_many)
  map.put("attachment_error_unsupported", Res.string.attachment_error_unsupported)
  map.put("audio_device_bluetooth", Res.string.audio_device_bluetooth)
  map.put("audio_device_earpiece", Res.string.audio_device_earpiece)
  map.put("audio_device_speaker", Res.string.audio_device_speaker)
  map.put("audio_device_wired_headset", Res.string.audio_device_wired_headset)
  map.put("avatar_camera", Res.string.avatar_camera)
  map.put("avatar_change", Res.string.avatar_change)
  map.put("avatar_gallery", Res.string.avatar_gallery)
  map.put("avatar_remove", Res.string.avatar_remove)
  // The seven call_command_ entries are registered in sequence. Their ranges run from 2957 to 3654
  // in the same order as they are declared.
  map.put("call_command_call_gone", Res.string.call_command_call_gone)
  map.put("call_command_codec_mismatch", Res.string.call_command_codec_mismatch)
  map.put("call_command_invalid", Res.string.call_command_invalid)
  map.put("call_command_rejected", Res.string.call_command_rejected)
  map.put("call_command_timed_out", Res.string.call_command_timed_out)
  map.put("call_command_unavailable", Res.string.call_command_unavailable)
  map.put("call_command_unsupported", Res.string.call_command_unsupported)
  map.put("call_detail_no_duration", Res.string.call_detail_no_duration)
  map.put("call_detail_with_duration", Res.string.call_detail_with_duration)
  map.put("call_direction_incoming", Res.string.call_direction_incoming)
  map.put("call_direction_missed", Res.string.call_direction_missed)
  map.put("call_direction_outgoing", Res.string.call_direction_outgoing)
  map.put("call_not_reachable", Res.string.call_not_reachable)
  map.put("call_state_connected", Res.string.call_state_connected)
  map.put("call_state_dialing", Res.string.call_state_dialing)
  map.put("call_state_incoming", Res.string.call_state_incoming)
  map.put("call_state_incoming_video", Res.string.call_state_incoming_video)
  map.put("call_state_onhold", Res.string.call_state_onhold)
  map.put("call_transfer_in_progress", Res.string.call_transfer_in_progress)
  map.put("camera_permission_photo_needed", Res.string.camera_permission_photo_needed)
  map.put("camera_permission_title", Res.string.camera_permission_title)
  // The codec_ keys are registered last, matching their place at the end of the byte run.
  map.put("codec_g722", Res.string.codec_g722)
  map.put("codec_g729", Res.string.codec_g729)
  map.put("codec_h263", Res.string.codec_h263)
  map.put("codec_h264", Res.string.codec_h264)
  map.put("codec_opus", Res.string.codec_opus)
  map.put("codec_pcma", Res.string.codec_pcma)
  map.put("codec_pcmu", Res.string.codec_pcmu)
  map.put("codec_vp8", Res.string.codec_vp8)
  // After this last put the map holds all 102 entries from this function, alongside any entries
  // with other keys it already contained.
  map.put("codec_vp9", Res.string.codec_vp9)
}

/**
 * A private top-level const, so the templates above can use it even though it is declared last.
 * Every item resolves to
 * composeResources/zendaza.shared.generated.resources/values/strings.commonMain.cvr, so changing
 * this prefix moves all 100 entries at once.
 */
private const val MD: String = "composeResources/zendaza.shared.generated.resources/"
