/*
 * Declares one hundred lazily built StringResource handles, all pointing into a single shared
 * strings file, plus a function that copies every handle into a caller's lookup map. For each key
 * there is a private Lazy that, on first read, builds a StringResource whose only ResourceItem
 * names a byte range inside that file. A public extension property on Res.string delegates to that
 * Lazy, so nothing is built until a screen or the collector reads it.
 * _collectCommonMainString1Resources reads all one hundred properties in key order and puts each
 * under its key string. That forces every Lazy here to initialize. Property reads need no setup
 * call, and the collector can run at any time.
 */
package zendaza.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every ResourceItem in this file. Because it is a private const, each
 * "${MD}values/strings.commonMain.cvr" template resolves to
 * composeResources/zendaza.shared.generated.resources/values/strings.commonMain.cvr. So all one
 * hundred entries read from the same file and differ only by offset and size. Changing the prefix
 * moves every string at once; it must keep its trailing slash, or the joined path loses the
 * separator before values/.
 */
@OptIn(InternalResourceApi::class)
private const val MD: String = "composeResources/zendaza.shared.generated.resources/"

/**
 * Each resource follows the same three-part pattern. A private Lazy<StringResource> holds the
 * construction, the annotated public extension property delegates to it, and the collector at the
 * end reads the property. Kotlin's lazy() without a mode argument is synchronized, so concurrent
 * first reads from different threads still produce one shared instance. Later reads return that
 * cached object with no further allocation.
 */
@OptIn(InternalResourceApi::class)
private val compose_toDelegate: Lazy<StringResource> = lazy {
      // Builds the handle from three parts. The id is "string:" plus the key, the items set holds
      // exactly one ResourceItem, and the key matches the property name and the map key used in
      // the collector. The empty qualifier set means no locale, theme or density condition is
      // attached, so this single item is the only candidate any environment can resolve to. The
      // two numbers are the byte offset and byte length within the .cvr file: here bytes 4693
      // through 4714, 22 bytes in all.
      StringResource(
    id = "string:compose_to", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4693, 22),
    ),
    key = "compose_to"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(2632047)
public val Res.string.compose_to: StringResource by compose_toDelegate

/**
 * Byte ranges in the shared file sit next to each other with a one-byte step between them.
 * compose_to covers 4693 + 22 = 4715 exclusive, and this entry starts at 4716. If the .cvr file is
 * rebuilt, every offset and size after an edited string shifts, so these numbers must be
 * regenerated together rather than edited by hand.
 */
@OptIn(InternalResourceApi::class)
private val conference_participantsDelegate: Lazy<StringResource> = lazy {
      // Forty-seven bytes starting at 4716, ending just before 4763; the next entry,
      // conference_title, begins at 4764.
      StringResource(
    id = "string:conference_participants", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4716, 47),
    ),
    key = "conference_participants"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(301869975)
public val Res.string.conference_participants: StringResource by conference_participantsDelegate

@OptIn(InternalResourceApi::class)
private val conference_titleDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:conference_title", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4764, 44),
    ),
    key = "conference_title"
)
}

/**
 * Each property carries its own ResourceContentHash value, separate from the offset and size. Two
 * handles can have identical byte-range shapes yet different annotation values, so code should
 * compare handles by id or key, not by annotation.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1411160097)
public val Res.string.conference_title: StringResource by conference_titleDelegate

@OptIn(InternalResourceApi::class)
private val conference_video_labelDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:conference_video_label", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4809, 46),
    ),
    key = "conference_video_label"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1459038204)
public val Res.string.conference_video_label: StringResource by conference_video_labelDelegate

@OptIn(InternalResourceApi::class)
private val conference_youDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:conference_you", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4856, 26),
    ),
    key = "conference_you"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(2677240)
public val Res.string.conference_you: StringResource by conference_youDelegate

@OptIn(InternalResourceApi::class)
private val connecting_failedDelegate: Lazy<StringResource> = lazy {
      // The ResourceItem spans 73 bytes from 4883, so it ends before 4956, and connecting_status
      // starts at 4957. Longer byte lengths here simply reflect longer stored entries; nothing in
      // this file limits how large a range may be.
      StringResource(
    id = "string:connecting_failed", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4883, 73),
    ),
    key = "connecting_failed"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-724016363)
public val Res.string.connecting_failed: StringResource by connecting_failedDelegate

@OptIn(InternalResourceApi::class)
private val connecting_statusDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:connecting_status", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4957, 45),
    ),
    key = "connecting_status"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1632473766)
public val Res.string.connecting_status: StringResource by connecting_statusDelegate

/**
 * Declarations run in ASCII order of key, and that order is independent of where each entry lies
 * in the .cvr file. This contact_added range (5003, 41 bytes) is followed in the file by
 * contact_delete_confirm_message at 5045, not by contact_delete.
 */
@OptIn(InternalResourceApi::class)
private val contact_addedDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:contact_added", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5003, 41),
    ),
    key = "contact_added"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1738687241)
public val Res.string.contact_added: StringResource by contact_addedDelegate

@OptIn(InternalResourceApi::class)
private val contact_deleteDelegate: Lazy<StringResource> = lazy {
      // contact_delete is declared before contact_delete_confirm_message and contact_deleted
      // because "contact_delete" is a prefix of both and "_" sorts before "d". Its bytes, however,
      // start at 5241, right after contact_deleted's range 5197 + 43 = 5240. Do not infer a file
      // position from declaration order when editing offsets.
      StringResource(
    id = "string:contact_delete", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5241, 42),
    ),
    key = "contact_delete"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-27230056)
public val Res.string.contact_delete: StringResource by contact_deleteDelegate

@OptIn(InternalResourceApi::class)
private val contact_delete_confirm_messageDelegate: Lazy<StringResource> = lazy {
      // Ninety-four bytes from 5045, ending before 5139; contact_delete_confirm_title then starts
      // at 5140. These ranges come before the contact_delete bytes even though that key is
      // declared earlier.
      StringResource(
    id = "string:contact_delete_confirm_message", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5045, 94),
    ),
    key = "contact_delete_confirm_message"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1142966720)
public val Res.string.contact_delete_confirm_message: StringResource by
    contact_delete_confirm_messageDelegate

/**
 * The property declaration below wraps onto a second line after "by" only because the name is
 * long. The delegate reference on the continuation line is still part of the same declaration, and
 * nothing else differs from the single-line ones.
 */
@OptIn(InternalResourceApi::class)
private val contact_delete_confirm_titleDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:contact_delete_confirm_title", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5140, 56),
    ),
    key = "contact_delete_confirm_title"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-27230070)
public val Res.string.contact_delete_confirm_title: StringResource by
    contact_delete_confirm_titleDelegate

@OptIn(InternalResourceApi::class)
private val contact_deletedDelegate: Lazy<StringResource> = lazy {
      // Bytes 5197 to 5239 inclusive (43 bytes). The next range, at 5241, belongs to
      // contact_delete, which is declared above this one.
      StringResource(
    id = "string:contact_deleted", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5197, 43),
    ),
    key = "contact_deleted"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-462714091)
public val Res.string.contact_deleted: StringResource by contact_deletedDelegate

@OptIn(InternalResourceApi::class)
private val contacts_emptyDelegate: Lazy<StringResource> = lazy {
      // Ninety bytes from 5284, one of the longer entries so far. A length this size means the
      // stored value is larger, not that several items are packed into the range: the items set
      // still contains a single ResourceItem.
      StringResource(
    id = "string:contacts_empty", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5284, 90),
    ),
    key = "contacts_empty"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-35868945)
public val Res.string.contacts_empty: StringResource by contacts_emptyDelegate

@OptIn(InternalResourceApi::class)
private val contacts_searchDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:contacts_search", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5375, 43),
    ),
    key = "contacts_search"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-966229882)
public val Res.string.contacts_search: StringResource by contacts_searchDelegate

@OptIn(InternalResourceApi::class)
private val contacts_tab_contactsDelegate: Lazy<StringResource> = lazy {
      // The contacts_tab_* pair sits in consecutive ranges: 5419 + 41 = 5460, then
      // contacts_tab_extension at 5461.
      StringResource(
    id = "string:contacts_tab_contacts", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5419, 41),
    ),
    key = "contacts_tab_contacts"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1757979160)
public val Res.string.contacts_tab_contacts: StringResource by contacts_tab_contactsDelegate

@OptIn(InternalResourceApi::class)
private val contacts_tab_extensionDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:contacts_tab_extension", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5461, 42),
    ),
    key = "contacts_tab_extension"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1863546014)
public val Res.string.contacts_tab_extension: StringResource by contacts_tab_extensionDelegate

@OptIn(InternalResourceApi::class)
private val conversation_preview_attachmentDelegate: Lazy<StringResource> = lazy {
      // The three conversation_preview_* handles occupy consecutive ranges: 5504 (59 bytes), 5564
      // (50) and 5615 (50). 5504 + 59 = 5563 and 5564 + 50 = 5614, each followed one byte later by
      // the next start.
      StringResource(
    id = "string:conversation_preview_attachment", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5504, 59),
    ),
    key = "conversation_preview_attachment"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(479089393)
public val Res.string.conversation_preview_attachment: StringResource by
    conversation_preview_attachmentDelegate

@OptIn(InternalResourceApi::class)
private val conversation_preview_photoDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:conversation_preview_photo", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5564, 50),
    ),
    key = "conversation_preview_photo"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1308271871)
public val Res.string.conversation_preview_photo: StringResource by
    conversation_preview_photoDelegate

@OptIn(InternalResourceApi::class)
private val conversation_preview_videoDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:conversation_preview_video", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5615, 50),
    ),
    key = "conversation_preview_video"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-961407949)
public val Res.string.conversation_preview_video: StringResource by
    conversation_preview_videoDelegate

@OptIn(InternalResourceApi::class)
private val day_dateDelegate: Lazy<StringResource> = lazy {
      // day_date is declared first by key order but sits last of the three day_date* entries in
      // the file. day_date_with_weekday is at 5666, day_date_with_year at 5712 and day_date at
      // 5759, since 5712 + 46 = 5758.
      StringResource(
    id = "string:day_date", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5759, 28),
    ),
    key = "day_date"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-2035141771)
public val Res.string.day_date: StringResource by day_dateDelegate

@OptIn(InternalResourceApi::class)
private val day_date_with_weekdayDelegate: Lazy<StringResource> = lazy {
      // The with_weekday entry spans 5666 through 5710 (45 bytes); the with_year entry begins at
      // 5712.
      StringResource(
    id = "string:day_date_with_weekday", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5666, 45),
    ),
    key = "day_date_with_weekday"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-786943736)
public val Res.string.day_date_with_weekday: StringResource by day_date_with_weekdayDelegate

@OptIn(InternalResourceApi::class)
private val day_date_with_yearDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:day_date_with_year", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5712, 46),
    ),
    key = "day_date_with_year"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1043496619)
public val Res.string.day_date_with_year: StringResource by day_date_with_yearDelegate

@OptIn(InternalResourceApi::class)
private val day_fridayDelegate: Lazy<StringResource> = lazy {
      // For weekday names the short form is stored just before the full form. day_friday_short
      // covers 5788 + 28 = 5816 and day_friday starts at 5817. Monday, Saturday, Sunday, Thursday,
      // Tuesday and Wednesday follow the same short-then-full layout.
      StringResource(
    id = "string:day_friday", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5817, 26),
    ),
    key = "day_friday"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-2052540322)
public val Res.string.day_friday: StringResource by day_fridayDelegate

@OptIn(InternalResourceApi::class)
private val day_friday_shortDelegate: Lazy<StringResource> = lazy {
      // Twenty-eight bytes from 5788. This is the short variant, declared after day_friday because
      // "day_friday" is a prefix of "day_friday_short".
      StringResource(
    id = "string:day_friday_short", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5788, 28),
    ),
    key = "day_friday_short"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(2550978)
public val Res.string.day_friday_short: StringResource by day_friday_shortDelegate

@OptIn(InternalResourceApi::class)
private val day_mondayDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:day_monday", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5873, 26),
    ),
    key = "day_monday"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(2013254203)
public val Res.string.day_monday: StringResource by day_mondayDelegate

@OptIn(InternalResourceApi::class)
private val day_monday_shortDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:day_monday_short", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5844, 28),
    ),
    key = "day_monday_short"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(2587935)
public val Res.string.day_monday_short: StringResource by day_monday_shortDelegate

@OptIn(InternalResourceApi::class)
private val day_saturdayDelegate: Lazy<StringResource> = lazy {
      // Saturday's full entry is 32 bytes at 5931, while its short form is 30 bytes at 5900. 5900
      // + 30 = 5930, so the full form follows one byte after the short one.
      StringResource(
    id = "string:day_saturday", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5931, 32),
    ),
    key = "day_saturday"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-2097237043)
public val Res.string.day_saturday: StringResource by day_saturdayDelegate

@OptIn(InternalResourceApi::class)
private val day_saturday_shortDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:day_saturday_short", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5900, 30),
    ),
    key = "day_saturday_short"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(2582503)
public val Res.string.day_saturday_short: StringResource by day_saturday_shortDelegate

@OptIn(InternalResourceApi::class)
private val day_sundayDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:day_sunday", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5993, 26),
    ),
    key = "day_sunday"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1594018823)
public val Res.string.day_sunday: StringResource by day_sundayDelegate

@OptIn(InternalResourceApi::class)
private val day_sunday_shortDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:day_sunday_short", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5964, 28),
    ),
    key = "day_sunday_short"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(2584029)
public val Res.string.day_sunday_short: StringResource by day_sunday_shortDelegate

@OptIn(InternalResourceApi::class)
private val day_thursdayDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:day_thursday", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6051, 32),
    ),
    key = "day_thursday"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-231488173)
public val Res.string.day_thursday: StringResource by day_thursdayDelegate

@OptIn(InternalResourceApi::class)
private val day_thursday_shortDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:day_thursday_short", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6020, 30),
    ),
    key = "day_thursday_short"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(2633530)
public val Res.string.day_thursday_short: StringResource by day_thursday_shortDelegate

@OptIn(InternalResourceApi::class)
private val day_todayDelegate: Lazy<StringResource> = lazy {
      // day_today at 6084 lies between the Thursday pair (ending 6020 + 30 = 6050 and 6051 + 32 =
      // 6083) and the Tuesday pair starting at 6110. Its 25 bytes end before 6109.
      StringResource(
    id = "string:day_today", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6084, 25),
    ),
    key = "day_today"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-120496940)
public val Res.string.day_today: StringResource by day_todayDelegate

@OptIn(InternalResourceApi::class)
private val day_tuesdayDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:day_tuesday", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6140, 31),
    ),
    key = "day_tuesday"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(644654713)
public val Res.string.day_tuesday: StringResource by day_tuesdayDelegate

@OptIn(InternalResourceApi::class)
private val day_tuesday_shortDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:day_tuesday_short", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6110, 29),
    ),
    key = "day_tuesday_short"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(2633992)
public val Res.string.day_tuesday_short: StringResource by day_tuesday_shortDelegate

@OptIn(InternalResourceApi::class)
private val day_wednesdayDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:day_wednesday", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6204, 33),
    ),
    key = "day_wednesday"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1753531652)
public val Res.string.day_wednesday: StringResource by day_wednesdayDelegate

@OptIn(InternalResourceApi::class)
private val day_wednesday_shortDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:day_wednesday_short", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6172, 31),
    ),
    key = "day_wednesday_short"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(2612849)
public val Res.string.day_wednesday_short: StringResource by day_wednesday_shortDelegate

@OptIn(InternalResourceApi::class)
private val day_yesterdayDelegate: Lazy<StringResource> = lazy {
      // The last day_* entry: 33 bytes at 6238, ending before 6271. The desktop_alerts_hint_*
      // block then starts at 6272.
      StringResource(
    id = "string:day_yesterday", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6238, 33),
    ),
    key = "day_yesterday"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-909857306)
public val Res.string.day_yesterday: StringResource by day_yesterdayDelegate

@OptIn(InternalResourceApi::class)
private val desktop_alerts_hint_laterDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:desktop_alerts_hint_later", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6272, 45),
    ),
    key = "desktop_alerts_hint_later"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-922188830)
public val Res.string.desktop_alerts_hint_later: StringResource by
    desktop_alerts_hint_laterDelegate

@OptIn(InternalResourceApi::class)
private val desktop_alerts_hint_messageDelegate: Lazy<StringResource> = lazy {
      // At 207 bytes this is one of the largest ranges in the file. It starts at 6318, and 6318 +
      // 207 = 6525, so desktop_alerts_hint_open begins at 6526. Offset and size are plain integer
      // literals, so there is no length check beyond what the loader does at read time.
      StringResource(
    id = "string:desktop_alerts_hint_message", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6318, 207),
    ),
    key = "desktop_alerts_hint_message"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1422783337)
public val Res.string.desktop_alerts_hint_message: StringResource by
    desktop_alerts_hint_messageDelegate

@OptIn(InternalResourceApi::class)
private val desktop_alerts_hint_openDelegate: Lazy<StringResource> = lazy {
      // Fifty-two bytes from 6526; desktop_alerts_hint_title follows at 6579 and runs 69 bytes, to
      // 6647, before dialer_add_contact at 6649.
      StringResource(
    id = "string:desktop_alerts_hint_open", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6526, 52),
    ),
    key = "desktop_alerts_hint_open"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(150857025)
public val Res.string.desktop_alerts_hint_open: StringResource by
    desktop_alerts_hint_openDelegate

@OptIn(InternalResourceApi::class)
private val desktop_alerts_hint_titleDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:desktop_alerts_hint_title", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6579, 69),
    ),
    key = "desktop_alerts_hint_title"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-335081392)
public val Res.string.desktop_alerts_hint_title: StringResource by
    desktop_alerts_hint_titleDelegate

@OptIn(InternalResourceApi::class)
private val dialer_add_contactDelegate: Lazy<StringResource> = lazy {
      // 6649 + 42 = 6690, and edit_contact_save starts at 6692. The one-byte step between ranges
      // holds here too.
      StringResource(
    id = "string:dialer_add_contact", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6649, 42),
    ),
    key = "dialer_add_contact"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(481256875)
public val Res.string.dialer_add_contact: StringResource by dialer_add_contactDelegate

@OptIn(InternalResourceApi::class)
private val edit_contact_saveDelegate: Lazy<StringResource> = lazy {
      // The edit_contact_* and edit_profile_* handles are four separate StringResources with their
      // own keys and ranges (6692, 6738, 6781, 6827). A screen that picks the wrong one reads
      // different bytes, even if the displayed text happens to look alike.
      StringResource(
    id = "string:edit_contact_save", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6692, 45),
    ),
    key = "edit_contact_save"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1495824912)
public val Res.string.edit_contact_save: StringResource by edit_contact_saveDelegate

@OptIn(InternalResourceApi::class)
private val edit_contact_titleDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:edit_contact_title", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6738, 42),
    ),
    key = "edit_contact_title"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1231907119)
public val Res.string.edit_contact_title: StringResource by edit_contact_titleDelegate

@OptIn(InternalResourceApi::class)
private val edit_profile_saveDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:edit_profile_save", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6781, 45),
    ),
    key = "edit_profile_save"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-544264949)
public val Res.string.edit_profile_save: StringResource by edit_profile_saveDelegate

@OptIn(InternalResourceApi::class)
private val edit_profile_titleDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:edit_profile_title", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6827, 42),
    ),
    key = "edit_profile_title"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1946846617)
public val Res.string.edit_profile_title: StringResource by edit_profile_titleDelegate

@OptIn(InternalResourceApi::class)
private val error_delete_failedDelegate: Lazy<StringResource> = lazy {
      // The error_* group occupies 6870 to 7223 exclusive: delete_failed (75 bytes),
      // refresh_failed at 6946 (84), save_failed at 7031 (93) and send_failed at 7125 (97). 7125 +
      // 97 = 7222, and extension_empty then starts at 7223.
      StringResource(
    id = "string:error_delete_failed", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6870, 75),
    ),
    key = "error_delete_failed"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(312677853)
public val Res.string.error_delete_failed: StringResource by error_delete_failedDelegate

@OptIn(InternalResourceApi::class)
private val error_refresh_failedDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:error_refresh_failed", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6946, 84),
    ),
    key = "error_refresh_failed"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1101788618)
public val Res.string.error_refresh_failed: StringResource by error_refresh_failedDelegate

@OptIn(InternalResourceApi::class)
private val error_save_failedDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:error_save_failed", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7031, 93),
    ),
    key = "error_save_failed"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(50316918)
public val Res.string.error_save_failed: StringResource by error_save_failedDelegate

@OptIn(InternalResourceApi::class)
private val error_send_failedDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:error_send_failed", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7125, 97),
    ),
    key = "error_send_failed"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-329262720)
public val Res.string.error_send_failed: StringResource by error_send_failedDelegate

@OptIn(InternalResourceApi::class)
private val extension_emptyDelegate: Lazy<StringResource> = lazy {
      // extension_empty, extension_load_failed and extension_search are laid out in key order at
      // 7223, 7267 and 7329. In this group, file order and declaration order agree.
      StringResource(
    id = "string:extension_empty", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7223, 43),
    ),
    key = "extension_empty"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-88506378)
public val Res.string.extension_empty: StringResource by extension_emptyDelegate

@OptIn(InternalResourceApi::class)
private val extension_load_failedDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:extension_load_failed", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7267, 61),
    ),
    key = "extension_load_failed"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1091847559)
public val Res.string.extension_load_failed: StringResource by extension_load_failedDelegate

@OptIn(InternalResourceApi::class)
private val extension_searchDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:extension_search", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7329, 48),
    ),
    key = "extension_search"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1155230540)
public val Res.string.extension_search: StringResource by extension_searchDelegate

@OptIn(InternalResourceApi::class)
private val field_addressDelegate: Lazy<StringResource> = lazy {
      // The seven field_* handles run from 7378 to 7612 in key order, from field_address (33
      // bytes) through field_phone at 7582 (31 bytes). 7582 + 31 = 7613, and image_copied begins
      // at 7614.
      StringResource(
    id = "string:field_address", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7378, 33),
    ),
    key = "field_address"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1932457759)
public val Res.string.field_address: StringResource by field_addressDelegate

@OptIn(InternalResourceApi::class)
private val field_companyDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:field_company", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7412, 33),
    ),
    key = "field_company"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1832819963)
public val Res.string.field_company: StringResource by field_companyDelegate

@OptIn(InternalResourceApi::class)
private val field_emailDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:field_email", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7446, 31),
    ),
    key = "field_email"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(904840624)
public val Res.string.field_email: StringResource by field_emailDelegate

@OptIn(InternalResourceApi::class)
private val field_first_nameDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:field_first_name", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7478, 40),
    ),
    key = "field_first_name"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(949382252)
public val Res.string.field_first_name: StringResource by field_first_nameDelegate

@OptIn(InternalResourceApi::class)
private val field_last_nameDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:field_last_name", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7519, 35),
    ),
    key = "field_last_name"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(667127948)
public val Res.string.field_last_name: StringResource by field_last_nameDelegate

@OptIn(InternalResourceApi::class)
private val field_nameDelegate: Lazy<StringResource> = lazy {
      // field_name is separate from field_first_name and field_last_name. It has its own key, 26
      // bytes at 7555, so a form using the combined field reads neither of the split ranges.
      StringResource(
    id = "string:field_name", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7555, 26),
    ),
    key = "field_name"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(434763486)
public val Res.string.field_name: StringResource by field_nameDelegate

@OptIn(InternalResourceApi::class)
private val field_phoneDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:field_phone", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7582, 31),
    ),
    key = "field_phone"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1340355643)
public val Res.string.field_phone: StringResource by field_phoneDelegate

@OptIn(InternalResourceApi::class)
private val image_copiedDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:image_copied", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7614, 36),
    ),
    key = "image_copied"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(869485319)
public val Res.string.image_copied: StringResource by image_copiedDelegate

@OptIn(InternalResourceApi::class)
private val image_copy_failedDelegate: Lazy<StringResource> = lazy {
      // 7651 + 65 = 7716, and import_contacts_confirm starts at 7717. The four import_contacts_*
      // entries follow in key order up to import_contacts_title, ending at 7862 + 49 = 7911.
      StringResource(
    id = "string:image_copy_failed", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7651, 65),
    ),
    key = "image_copy_failed"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1221319251)
public val Res.string.image_copy_failed: StringResource by image_copy_failedDelegate

@OptIn(InternalResourceApi::class)
private val import_contacts_confirmDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:import_contacts_confirm", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7717, 39),
    ),
    key = "import_contacts_confirm"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(43476929)
public val Res.string.import_contacts_confirm: StringResource by
    import_contacts_confirmDelegate

@OptIn(InternalResourceApi::class)
private val import_contacts_emptyDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:import_contacts_empty", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7757, 53),
    ),
    key = "import_contacts_empty"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(461150852)
public val Res.string.import_contacts_empty: StringResource by
    import_contacts_emptyDelegate

@OptIn(InternalResourceApi::class)
private val import_contacts_select_allDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:import_contacts_select_all", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7811, 50),
    ),
    key = "import_contacts_select_all"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-905000253)
public val Res.string.import_contacts_select_all: StringResource by
    import_contacts_select_allDelegate

@OptIn(InternalResourceApi::class)
private val import_contacts_titleDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:import_contacts_title", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7862, 49),
    ),
    key = "import_contacts_title"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1267794613)
public val Res.string.import_contacts_title: StringResource by
    import_contacts_titleDelegate

@OptIn(InternalResourceApi::class)
private val inline_login_messages_lockedDelegate: Lazy<StringResource> = lazy {
      // The six inline_login_* handles form one block from 7912 to 8334. Within each of the
      // messages and voice triples, the "locked" key comes first both by key order and in the
      // file.
      StringResource(
    id = "string:inline_login_messages_locked", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7912, 64),
    ),
    key = "inline_login_messages_locked"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1059829914)
public val Res.string.inline_login_messages_locked: StringResource by
    inline_login_messages_lockedDelegate

@OptIn(InternalResourceApi::class)
private val inline_login_messages_subtitleDelegate: Lazy<StringResource> = lazy {
      // Ninety-eight bytes from 7977, ending before 8075; inline_login_messages_title then starts
      // at 8076.
      StringResource(
    id = "string:inline_login_messages_subtitle", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7977, 98),
    ),
    key = "inline_login_messages_subtitle"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1405244075)
public val Res.string.inline_login_messages_subtitle: StringResource by
    inline_login_messages_subtitleDelegate

@OptIn(InternalResourceApi::class)
private val inline_login_messages_titleDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:inline_login_messages_title", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8076, 63),
    ),
    key = "inline_login_messages_title"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(609232176)
public val Res.string.inline_login_messages_title: StringResource by
    inline_login_messages_titleDelegate

@OptIn(InternalResourceApi::class)
private val inline_login_voice_lockedDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:inline_login_voice_locked", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8140, 57),
    ),
    key = "inline_login_voice_locked"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1768306301)
public val Res.string.inline_login_voice_locked: StringResource by
    inline_login_voice_lockedDelegate

@OptIn(InternalResourceApi::class)
private val inline_login_voice_subtitleDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:inline_login_voice_subtitle", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8198, 79),
    ),
    key = "inline_login_voice_subtitle"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1380725343)
public val Res.string.inline_login_voice_subtitle: StringResource by
    inline_login_voice_subtitleDelegate

@OptIn(InternalResourceApi::class)
private val inline_login_voice_titleDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:inline_login_voice_title", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8278, 56),
    ),
    key = "inline_login_voice_title"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(57774586)
public val Res.string.inline_login_voice_title: StringResource by
    inline_login_voice_titleDelegate

@OptIn(InternalResourceApi::class)
private val label_phone_numberDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:label_phone_number", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8335, 42),
    ),
    key = "label_phone_number"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(154296940)
public val Res.string.label_phone_number: StringResource by label_phone_numberDelegate

@OptIn(InternalResourceApi::class)
private val language_englishDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:language_english", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8378, 36),
    ),
    key = "language_english"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-2005328783)
public val Res.string.language_english: StringResource by language_englishDelegate

@OptIn(InternalResourceApi::class)
private val language_placeholder_noteDelegate: Lazy<StringResource> = lazy {
      // 121 bytes starting at 8415, so 8415 + 121 = 8536, and language_polish follows at 8537.
      // This range sits between language_english and language_polish because declarations and file
      // both use key order here.
      StringResource(
    id = "string:language_placeholder_note", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8415, 121),
    ),
    key = "language_placeholder_note"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1230730251)
public val Res.string.language_placeholder_note: StringResource by
    language_placeholder_noteDelegate

@OptIn(InternalResourceApi::class)
private val language_polishDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:language_polish", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8537, 31),
    ),
    key = "language_polish"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1855657385)
public val Res.string.language_polish: StringResource by language_polishDelegate

@OptIn(InternalResourceApi::class)
private val language_systemDelegate: Lazy<StringResource> = lazy {
      // language_system is a separate handle from the two named languages. It has 43 bytes at 8569
      // and ends before 8612, just ahead of line_incoming at 8613.
      StringResource(
    id = "string:language_system", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8569, 43),
    ),
    key = "language_system"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(199349877)
public val Res.string.language_system: StringResource by language_systemDelegate

@OptIn(InternalResourceApi::class)
private val line_incomingDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:line_incoming", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8613, 37),
    ),
    key = "line_incoming"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-95875360)
public val Res.string.line_incoming: StringResource by line_incomingDelegate

@OptIn(InternalResourceApi::class)
private val line_on_holdDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:line_on_hold", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8651, 32),
    ),
    key = "line_on_hold"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1364717432)
public val Res.string.line_on_hold: StringResource by line_on_holdDelegate

@OptIn(InternalResourceApi::class)
private val login_error_genericDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:login_error_generic", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8684, 95),
    ),
    key = "login_error_generic"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(2030981230)
public val Res.string.login_error_generic: StringResource by login_error_genericDelegate

@OptIn(InternalResourceApi::class)
private val login_error_invalid_credentialsDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:login_error_invalid_credentials", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8780, 79),
    ),
    key = "login_error_invalid_credentials"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1938427309)
public val Res.string.login_error_invalid_credentials: StringResource by
    login_error_invalid_credentialsDelegate

@OptIn(InternalResourceApi::class)
private val login_error_network_restrictedDelegate: Lazy<StringResource> = lazy {
      // At 174 bytes from 8860, this ends before 9034; login_error_no_connection then starts at
      // 9035 with 97 bytes.
      StringResource(
    id = "string:login_error_network_restricted", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8860, 174),
    ),
    key = "login_error_network_restricted"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-2091700643)
public val Res.string.login_error_network_restricted: StringResource by
    login_error_network_restrictedDelegate

@OptIn(InternalResourceApi::class)
private val login_error_no_connectionDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:login_error_no_connection", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9035, 97),
    ),
    key = "login_error_no_connection"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(795017588)
public val Res.string.login_error_no_connection: StringResource by
    login_error_no_connectionDelegate

@OptIn(InternalResourceApi::class)
private val login_error_server_unreachableDelegate: Lazy<StringResource> = lazy {
      // 226 bytes is the largest range in this file. From 9133 it reaches 9358, and
      // login_hint_password starts at 9360.
      StringResource(
    id = "string:login_error_server_unreachable", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9133, 226),
    ),
    key = "login_error_server_unreachable"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-77562763)
public val Res.string.login_error_server_unreachable: StringResource by
    login_error_server_unreachableDelegate

@OptIn(InternalResourceApi::class)
private val login_hint_passwordDelegate: Lazy<StringResource> = lazy {
      // The login_hint_* and login_label_* families are separate StringResources with separate
      // byte ranges. For example, login_hint_password is 39 bytes at 9360, while
      // login_label_password is 40 bytes at 9687. A screen must use the hint handle for
      // placeholder text and the label handle for field captions, or it will show the other entry.
      StringResource(
    id = "string:login_hint_password", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9360, 39),
    ),
    key = "login_hint_password"
)
}

/**
 * This annotation value, -1252028226, also appears on login_label_password further down. The two
 * handles stay distinct because their id, key, offset and size all differ, so the collector
 * registers both under different map keys.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1252028226)
public val Res.string.login_hint_password: StringResource by login_hint_passwordDelegate

@OptIn(InternalResourceApi::class)
private val login_hint_sip_domainDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:login_hint_sip_domain", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9400, 49),
    ),
    key = "login_hint_sip_domain"
)
}

/**
 * -764630603 is shared with login_label_sip_domain, and likewise -1850073809 with the sip_port
 * pair and -1460091845 with the sip_username pair. Code that builds a lookup keyed by this
 * annotation value alone would merge such pairs, whereas the key strings in the collector keep
 * them apart.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-764630603)
public val Res.string.login_hint_sip_domain: StringResource by login_hint_sip_domainDelegate

@OptIn(InternalResourceApi::class)
private val login_hint_sip_passwordDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:login_hint_sip_password", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9450, 55),
    ),
    key = "login_hint_sip_password"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1515227770)
public val Res.string.login_hint_sip_password: StringResource by login_hint_sip_passwordDelegate

@OptIn(InternalResourceApi::class)
private val login_hint_sip_portDelegate: Lazy<StringResource> = lazy {
      // Thirty-five bytes from 9506, ending before 9541; login_hint_sip_username then starts at
      // 9542 and runs 51 bytes.
      StringResource(
    id = "string:login_hint_sip_port", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9506, 35),
    ),
    key = "login_hint_sip_port"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1850073809)
public val Res.string.login_hint_sip_port: StringResource by login_hint_sip_portDelegate

@OptIn(InternalResourceApi::class)
private val login_hint_sip_usernameDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:login_hint_sip_username", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9542, 51),
    ),
    key = "login_hint_sip_username"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1460091845)
public val Res.string.login_hint_sip_username: StringResource by
    login_hint_sip_usernameDelegate

@OptIn(InternalResourceApi::class)
private val login_hint_transportDelegate: Lazy<StringResource> = lazy {
      // 9594 + 52 = 9646, and login_hint_username begins at 9647. That 39-byte range closes the
      // hint block at 9686, one byte before login_label_password at 9687.
      StringResource(
    id = "string:login_hint_transport", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9594, 52),
    ),
    key = "login_hint_transport"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-879860637)
public val Res.string.login_hint_transport: StringResource by login_hint_transportDelegate

@OptIn(InternalResourceApi::class)
private val login_hint_usernameDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:login_hint_username", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9647, 39),
    ),
    key = "login_hint_username"
)
}

/**
 * Annotation value 321900492 is repeated on login_label_username. As with the other repeated
 * values, each property still has its own Lazy and its own range.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(321900492)
public val Res.string.login_hint_username: StringResource by login_hint_usernameDelegate

@OptIn(InternalResourceApi::class)
private val login_label_passwordDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:login_label_password", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9687, 40),
    ),
    key = "login_label_password"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1252028226)
public val Res.string.login_label_password: StringResource by login_label_passwordDelegate

@OptIn(InternalResourceApi::class)
private val login_label_sip_domainDelegate: Lazy<StringResource> = lazy {
      // Fifty bytes from 9728; the hint counterpart at 9400 is 49 bytes. The sizes differ even
      // where the annotation value matches, so the stored entries are not byte-for-byte copies of
      // each other.
      StringResource(
    id = "string:login_label_sip_domain", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9728, 50),
    ),
    key = "login_label_sip_domain"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-764630603)
public val Res.string.login_label_sip_domain: StringResource by
    login_label_sip_domainDelegate

@OptIn(InternalResourceApi::class)
private val login_label_sip_passwordDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:login_label_sip_password", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9779, 48),
    ),
    key = "login_label_sip_password"
)
}

/**
 * -594662166 also appears on login_password_hint, which has a different key shape
 * (login_password_hint rather than login_label_*). Lookups go by key string, so the match in
 * annotation value does not make the two interchangeable.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-594662166)
public val Res.string.login_label_sip_password: StringResource by
    login_label_sip_passwordDelegate

@OptIn(InternalResourceApi::class)
private val login_label_sip_portDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:login_label_sip_port", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9828, 36),
    ),
    key = "login_label_sip_port"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1850073809)
public val Res.string.login_label_sip_port: StringResource by login_label_sip_portDelegate

@OptIn(InternalResourceApi::class)
private val login_label_sip_usernameDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:login_label_sip_username", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9865, 52),
    ),
    key = "login_label_sip_username"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1460091845)
public val Res.string.login_label_sip_username: StringResource by
    login_label_sip_usernameDelegate

@OptIn(InternalResourceApi::class)
private val login_label_transportDelegate: Lazy<StringResource> = lazy {
      // Unlike the other hint/label pairs, login_hint_transport (-879860637) and
      // login_label_transport (1509721404) carry different annotation values.
      StringResource(
    id = "string:login_label_transport", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9918, 41),
    ),
    key = "login_label_transport"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1509721404)
public val Res.string.login_label_transport: StringResource by
    login_label_transportDelegate

@OptIn(InternalResourceApi::class)
private val login_label_usernameDelegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:login_label_username", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9960, 40),
    ),
    key = "login_label_username"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(321900492)
public val Res.string.login_label_username: StringResource by login_label_usernameDelegate

@OptIn(InternalResourceApi::class)
private val login_password_hintDelegate: Lazy<StringResource> = lazy {
      // Last entry in the file: 43 bytes at 10001, so the final byte read by any handle here is
      // 10043. Any string appended to the .cvr file would start beyond that and needs its own
      // Lazy, property and put call.
      StringResource(
    id = "string:login_password_hint", 
    items = setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10001, 43),
    ),
    key = "login_password_hint"
)
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-594662166)
public val Res.string.login_password_hint: StringResource by login_password_hintDelegate

/**
 * Callers must opt in to InternalResourceApi to call this, and internal visibility limits it to
 * this module. It takes the caller's map and returns nothing. Every entry is added through put, so
 * an existing mapping with the same key is replaced, and entries under other keys are left
 * untouched.
 */
@InternalResourceApi
internal fun _collectCommonMainString1Resources(map: MutableMap<String, StringResource>) {
  // Reading each Res.string property here runs its Lazy block if it has not run yet. After this
  // call returns, all one hundred delegates in the file are initialized, whether or not any screen
  // has used them.
  map.put("compose_to", Res.string.compose_to)
  map.put("conference_participants", Res.string.conference_participants)
  map.put("conference_title", Res.string.conference_title)
  map.put("conference_video_label", Res.string.conference_video_label)
  map.put("conference_you", Res.string.conference_you)
  map.put("connecting_failed", Res.string.connecting_failed)
  map.put("connecting_status", Res.string.connecting_status)
  map.put("contact_added", Res.string.contact_added)
  map.put("contact_delete", Res.string.contact_delete)
  // The map key must equal the StringResource's own key field. If a key is renamed in the
  // declaration above, this literal has to change with it, or lookups by the new name will find
  // nothing while the old name still maps.
  map.put("contact_delete_confirm_message", Res.string.contact_delete_confirm_message)
  map.put("contact_delete_confirm_title", Res.string.contact_delete_confirm_title)
  map.put("contact_deleted", Res.string.contact_deleted)
  map.put("contacts_empty", Res.string.contacts_empty)
  map.put("contacts_search", Res.string.contacts_search)
  map.put("contacts_tab_contacts", Res.string.contacts_tab_contacts)
  map.put("contacts_tab_extension", Res.string.contacts_tab_extension)
  map.put("conversation_preview_attachment", Res.string.conversation_preview_attachment)
  map.put("conversation_preview_photo", Res.string.conversation_preview_photo)
  map.put("conversation_preview_video", Res.string.conversation_preview_video)
  // The puts follow the declarations' key order, not file-offset order. day_date is added before
  // day_date_with_weekday even though its bytes come after both day_date_with_* ranges.
  map.put("day_date", Res.string.day_date)
  map.put("day_date_with_weekday", Res.string.day_date_with_weekday)
  map.put("day_date_with_year", Res.string.day_date_with_year)
  map.put("day_friday", Res.string.day_friday)
  map.put("day_friday_short", Res.string.day_friday_short)
  map.put("day_monday", Res.string.day_monday)
  map.put("day_monday_short", Res.string.day_monday_short)
  map.put("day_saturday", Res.string.day_saturday)
  map.put("day_saturday_short", Res.string.day_saturday_short)
  map.put("day_sunday", Res.string.day_sunday)
  map.put("day_sunday_short", Res.string.day_sunday_short)
  map.put("day_thursday", Res.string.day_thursday)
  map.put("day_thursday_short", Res.string.day_thursday_short)
  map.put("day_today", Res.string.day_today)
  map.put("day_tuesday", Res.string.day_tuesday)
  map.put("day_tuesday_short", Res.string.day_tuesday_short)
  map.put("day_wednesday", Res.string.day_wednesday)
  map.put("day_wednesday_short", Res.string.day_wednesday_short)
  map.put("day_yesterday", Res.string.day_yesterday)
  // Each desktop_alerts_hint_* key maps to its own handle. A caller looking up the group by name
  // prefix would need to scan the map's keys, since no grouping structure is built here.
  map.put("desktop_alerts_hint_later", Res.string.desktop_alerts_hint_later)
  map.put("desktop_alerts_hint_message", Res.string.desktop_alerts_hint_message)
  map.put("desktop_alerts_hint_open", Res.string.desktop_alerts_hint_open)
  map.put("desktop_alerts_hint_title", Res.string.desktop_alerts_hint_title)
  map.put("dialer_add_contact", Res.string.dialer_add_contact)
  map.put("edit_contact_save", Res.string.edit_contact_save)
  map.put("edit_contact_title", Res.string.edit_contact_title)
  map.put("edit_profile_save", Res.string.edit_profile_save)
  map.put("edit_profile_title", Res.string.edit_profile_title)
  map.put("error_delete_failed", Res.string.error_delete_failed)
  map.put("error_refresh_failed", Res.string.error_refresh_failed)
  map.put("error_save_failed", Res.string.error_save_failed)
  map.put("error_send_failed", Res.string.error_send_failed)
  map.put("extension_empty", Res.string.extension_empty)
  map.put("extension_load_failed", Res.string.extension_load_failed)
  map.put("extension_search", Res.string.extension_search)
  map.put("field_address", Res.string.field_address)
  map.put("field_company", Res.string.field_company)
  map.put("field_email", Res.string.field_email)
  map.put("field_first_name", Res.string.field_first_name)
  map.put("field_last_name", Res.string.field_last_name)
  map.put("field_name", Res.string.field_name)
  map.put("field_phone", Res.string.field_phone)
  map.put("image_copied", Res.string.image_copied)
  map.put("image_copy_failed", Res.string.image_copy_failed)
  map.put("import_contacts_confirm", Res.string.import_contacts_confirm)
  map.put("import_contacts_empty", Res.string.import_contacts_empty)
  map.put("import_contacts_select_all", Res.string.import_contacts_select_all)
  map.put("import_contacts_title", Res.string.import_contacts_title)
  // Six inline_login_* keys are added in sequence. Their Lazy blocks run in this same order the
  // first time the collector is called.
  map.put("inline_login_messages_locked", Res.string.inline_login_messages_locked)
  map.put("inline_login_messages_subtitle", Res.string.inline_login_messages_subtitle)
  map.put("inline_login_messages_title", Res.string.inline_login_messages_title)
  map.put("inline_login_voice_locked", Res.string.inline_login_voice_locked)
  map.put("inline_login_voice_subtitle", Res.string.inline_login_voice_subtitle)
  map.put("inline_login_voice_title", Res.string.inline_login_voice_title)
  map.put("label_phone_number", Res.string.label_phone_number)
  map.put("language_english", Res.string.language_english)
  map.put("language_placeholder_note", Res.string.language_placeholder_note)
  map.put("language_polish", Res.string.language_polish)
  map.put("language_system", Res.string.language_system)
  map.put("line_incoming", Res.string.line_incoming)
  map.put("line_on_hold", Res.string.line_on_hold)
  map.put("login_error_generic", Res.string.login_error_generic)
  map.put("login_error_invalid_credentials", Res.string.login_error_invalid_credentials)
  map.put("login_error_network_restricted", Res.string.login_error_network_restricted)
  map.put("login_error_no_connection", Res.string.login_error_no_connection)
  map.put("login_error_server_unreachable", Res.string.login_error_server_unreachable)
  // Hint and label pairs that share an annotation value are still put under different keys. For
  // example, login_hint_password here and login_label_password below both end up as separate
  // entries.
  map.put("login_hint_password", Res.string.login_hint_password)
  map.put("login_hint_sip_domain", Res.string.login_hint_sip_domain)
  map.put("login_hint_sip_password", Res.string.login_hint_sip_password)
  map.put("login_hint_sip_port", Res.string.login_hint_sip_port)
  map.put("login_hint_sip_username", Res.string.login_hint_sip_username)
  map.put("login_hint_transport", Res.string.login_hint_transport)
  map.put("login_hint_username", Res.string.login_hint_username)
  // This is the label counterpart of the key registered above as login_hint_password. The map
  // holds both, so a map built by this function has one hundred entries more than an empty map it
  // started from, and fewer only if keys it already held are overwritten.
  map.put("login_label_password", Res.string.login_label_password)
  map.put("login_label_sip_domain", Res.string.login_label_sip_domain)
  map.put("login_label_sip_password", Res.string.login_label_sip_password)
  map.put("login_label_sip_port", Res.string.login_label_sip_port)
  map.put("login_label_sip_username", Res.string.login_label_sip_username)
  map.put("login_label_transport", Res.string.login_label_transport)
  map.put("login_label_username", Res.string.login_label_username)
  // Final put. login_password_hint is registered under its own key despite sharing an annotation
  // value with login_label_sip_password. Once this line runs, every property declared in the file
  // has been read exactly once by this call.
  map.put("login_password_hint", Res.string.login_password_hint)
}
