package zendaza.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Shared prefix for every resource path below, ending in a slash, so "${MD}drawable/about.xml"
 * becomes "composeResources/zendaza.shared.generated.resources/drawable/about.xml". Changing it
 * moves the lookup location of all 60 items at once.
 */
private const val MD: String = "composeResources/zendaza.shared.generated.resources/"

@delegate:ResourceContentHash(989163067)
internal val Res.drawable.about: DrawableResource by lazy {
      // by lazy uses Kotlin's default synchronized mode, so concurrent first reads still build one
      // DrawableResource, and later reads return that instance. The empty qualifier set makes the
      // single ResourceItem the default candidate for every locale, theme and density. The -1, -1
      // offset and size make the Compose resources reader load the whole file rather than a slice.
      DrawableResource("drawable:about", setOf(
        ResourceItem(setOf(), "${MD}drawable/about.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(595690766)
internal val Res.drawable.app_logo: DrawableResource by lazy {
      // app_logo and logo_zendaza are separate resources with separate files (.xml and .png), even
      // though the names are close. Code that picks one by name gets only that file.
      DrawableResource("drawable:app_logo", setOf(
        ResourceItem(setOf(), "${MD}drawable/app_logo.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-496023085)
internal val Res.drawable.attachment: DrawableResource by lazy {
      DrawableResource("drawable:attachment", setOf(
        ResourceItem(setOf(), "${MD}drawable/attachment.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-1979223156)
internal val Res.drawable.back_arrow: DrawableResource by lazy {
      DrawableResource("drawable:back_arrow", setOf(
        ResourceItem(setOf(), "${MD}drawable/back_arrow.xml", -1, -1),
      ))
    }

/**
 * The five bottom_nav_* entries are independent resources, each with its own XML file. Nothing in
 * this file groups or orders them, so any tab order comes from the code that reads them.
 */
@delegate:ResourceContentHash(-1963805035)
internal val Res.drawable.bottom_nav_contacts: DrawableResource by lazy {
      DrawableResource("drawable:bottom_nav_contacts", setOf(
        ResourceItem(setOf(), "${MD}drawable/bottom_nav_contacts.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(657865192)
internal val Res.drawable.bottom_nav_dialer: DrawableResource by lazy {
      DrawableResource("drawable:bottom_nav_dialer", setOf(
        ResourceItem(setOf(), "${MD}drawable/bottom_nav_dialer.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(156782790)
internal val Res.drawable.bottom_nav_messages: DrawableResource by lazy {
      DrawableResource("drawable:bottom_nav_messages", setOf(
        ResourceItem(setOf(), "${MD}drawable/bottom_nav_messages.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-99894596)
internal val Res.drawable.bottom_nav_profile: DrawableResource by lazy {
      DrawableResource("drawable:bottom_nav_profile", setOf(
        ResourceItem(setOf(), "${MD}drawable/bottom_nav_profile.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(2054304201)
internal val Res.drawable.bottom_nav_recents: DrawableResource by lazy {
      DrawableResource("drawable:bottom_nav_recents", setOf(
        ResourceItem(setOf(), "${MD}drawable/bottom_nav_recents.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-743271370)
internal val Res.drawable.call_add: DrawableResource by lazy {
      DrawableResource("drawable:call_add", setOf(
        ResourceItem(setOf(), "${MD}drawable/call_add.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(335309572)
internal val Res.drawable.call_answer: DrawableResource by lazy {
      DrawableResource("drawable:call_answer", setOf(
        ResourceItem(setOf(), "${MD}drawable/call_answer.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-111121417)
internal val Res.drawable.call_camera_flip: DrawableResource by lazy {
      DrawableResource("drawable:call_camera_flip", setOf(
        ResourceItem(setOf(), "${MD}drawable/call_camera_flip.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(1421496500)
internal val Res.drawable.call_group: DrawableResource by lazy {
      DrawableResource("drawable:call_group", setOf(
        ResourceItem(setOf(), "${MD}drawable/call_group.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-1470372756)
internal val Res.drawable.call_hangup: DrawableResource by lazy {
      DrawableResource("drawable:call_hangup", setOf(
        ResourceItem(setOf(), "${MD}drawable/call_hangup.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-1992635516)
internal val Res.drawable.call_hold: DrawableResource by lazy {
      DrawableResource("drawable:call_hold", setOf(
        ResourceItem(setOf(), "${MD}drawable/call_hold.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-1265671125)
internal val Res.drawable.call_keypad: DrawableResource by lazy {
      DrawableResource("drawable:call_keypad", setOf(
        ResourceItem(setOf(), "${MD}drawable/call_keypad.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-288850233)
internal val Res.drawable.call_merge: DrawableResource by lazy {
      DrawableResource("drawable:call_merge", setOf(
        ResourceItem(setOf(), "${MD}drawable/call_merge.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-1006735301)
internal val Res.drawable.call_microphone: DrawableResource by lazy {
      DrawableResource("drawable:call_microphone", setOf(
        ResourceItem(setOf(), "${MD}drawable/call_microphone.xml", -1, -1),
      ))
    }

/**
 * call_microphone and call_microphone_off point at two different files. A muted/unmuted toggle
 * therefore switches between two DrawableResource objects, because one resource does not carry
 * both states.
 */
@delegate:ResourceContentHash(-2127180869)
internal val Res.drawable.call_microphone_off: DrawableResource by lazy {
      DrawableResource("drawable:call_microphone_off", setOf(
        ResourceItem(setOf(), "${MD}drawable/call_microphone_off.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(1908039744)
internal val Res.drawable.call_remove_user: DrawableResource by lazy {
      DrawableResource("drawable:call_remove_user", setOf(
        ResourceItem(setOf(), "${MD}drawable/call_remove_user.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-671241862)
internal val Res.drawable.call_speaker: DrawableResource by lazy {
      DrawableResource("drawable:call_speaker", setOf(
        ResourceItem(setOf(), "${MD}drawable/call_speaker.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-1098904127)
internal val Res.drawable.call_transfer: DrawableResource by lazy {
      DrawableResource("drawable:call_transfer", setOf(
        ResourceItem(setOf(), "${MD}drawable/call_transfer.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-1355959920)
internal val Res.drawable.call_video: DrawableResource by lazy {
      DrawableResource("drawable:call_video", setOf(
        ResourceItem(setOf(), "${MD}drawable/call_video.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(791413822)
internal val Res.drawable.call_video_off: DrawableResource by lazy {
      DrawableResource("drawable:call_video_off", setOf(
        ResourceItem(setOf(), "${MD}drawable/call_video_off.xml", -1, -1),
      ))
    }

/**
 * call_video_outline is a third, separate file next to call_video and call_video_off. Replacing
 * one of the three files leaves the other two unchanged.
 */
@delegate:ResourceContentHash(-1346043355)
internal val Res.drawable.call_video_outline: DrawableResource by lazy {
      DrawableResource("drawable:call_video_outline", setOf(
        ResourceItem(setOf(), "${MD}drawable/call_video_outline.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(1666786648)
internal val Res.drawable.check_mark: DrawableResource by lazy {
      DrawableResource("drawable:check_mark", setOf(
        ResourceItem(setOf(), "${MD}drawable/check_mark.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-62382584)
internal val Res.drawable.chevron_down: DrawableResource by lazy {
      DrawableResource("drawable:chevron_down", setOf(
        ResourceItem(setOf(), "${MD}drawable/chevron_down.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-1709980442)
internal val Res.drawable.close: DrawableResource by lazy {
      DrawableResource("drawable:close", setOf(
        ResourceItem(setOf(), "${MD}drawable/close.xml", -1, -1),
      ))
    }

/**
 * The property and the id use an underscore, but the file path uses a hyphen: this resource reads
 * "${MD}drawable/compose-multiplatform.xml". Renaming the file to match the property breaks the
 * path unless this string changes with it.
 */
@delegate:ResourceContentHash(379089144)
internal val Res.drawable.compose_multiplatform: DrawableResource by lazy {
      DrawableResource("drawable:compose_multiplatform", setOf(
        ResourceItem(setOf(), "${MD}drawable/compose-multiplatform.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(957185292)
internal val Res.drawable.contact_call: DrawableResource by lazy {
      DrawableResource("drawable:contact_call", setOf(
        ResourceItem(setOf(), "${MD}drawable/contact_call.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(1649496838)
internal val Res.drawable.contact_message: DrawableResource by lazy {
      DrawableResource("drawable:contact_message", setOf(
        ResourceItem(setOf(), "${MD}drawable/contact_message.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(2053082401)
internal val Res.drawable.contact_picker: DrawableResource by lazy {
      DrawableResource("drawable:contact_picker", setOf(
        ResourceItem(setOf(), "${MD}drawable/contact_picker.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(240019242)
internal val Res.drawable.contact_video: DrawableResource by lazy {
      DrawableResource("drawable:contact_video", setOf(
        ResourceItem(setOf(), "${MD}drawable/contact_video.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(586956000)
internal val Res.drawable.copy: DrawableResource by lazy {
      DrawableResource("drawable:copy", setOf(
        ResourceItem(setOf(), "${MD}drawable/copy.xml", -1, -1),
      ))
    }

/**
 * The four device_* resources are separate files. call_speaker is yet another file, distinct from
 * device_speaker, so updating one speaker icon does not update the other.
 */
@delegate:ResourceContentHash(202605789)
internal val Res.drawable.device_bluetooth: DrawableResource by lazy {
      DrawableResource("drawable:device_bluetooth", setOf(
        ResourceItem(setOf(), "${MD}drawable/device_bluetooth.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(1951227316)
internal val Res.drawable.device_earpiece: DrawableResource by lazy {
      DrawableResource("drawable:device_earpiece", setOf(
        ResourceItem(setOf(), "${MD}drawable/device_earpiece.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-1275251373)
internal val Res.drawable.device_headset: DrawableResource by lazy {
      DrawableResource("drawable:device_headset", setOf(
        ResourceItem(setOf(), "${MD}drawable/device_headset.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-99849830)
internal val Res.drawable.device_speaker: DrawableResource by lazy {
      DrawableResource("drawable:device_speaker", setOf(
        ResourceItem(setOf(), "${MD}drawable/device_speaker.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(1998314812)
internal val Res.drawable.dialer_backspace: DrawableResource by lazy {
      DrawableResource("drawable:dialer_backspace", setOf(
        ResourceItem(setOf(), "${MD}drawable/dialer_backspace.xml", -1, -1),
      ))
    }

/**
 * direction_incoming, direction_missed and direction_outgoing are three separate resources.
 * Nothing here maps a call's direction to one of them, so code that shows a direction must choose
 * the property itself.
 */
@delegate:ResourceContentHash(172469213)
internal val Res.drawable.direction_incoming: DrawableResource by lazy {
      DrawableResource("drawable:direction_incoming", setOf(
        ResourceItem(setOf(), "${MD}drawable/direction_incoming.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(944581899)
internal val Res.drawable.direction_missed: DrawableResource by lazy {
      DrawableResource("drawable:direction_missed", setOf(
        ResourceItem(setOf(), "${MD}drawable/direction_missed.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(238870876)
internal val Res.drawable.direction_outgoing: DrawableResource by lazy {
      DrawableResource("drawable:direction_outgoing", setOf(
        ResourceItem(setOf(), "${MD}drawable/direction_outgoing.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(122447039)
internal val Res.drawable.edit: DrawableResource by lazy {
      DrawableResource("drawable:edit", setOf(
        ResourceItem(setOf(), "${MD}drawable/edit.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-1234895788)
internal val Res.drawable.icon_add: DrawableResource by lazy {
      DrawableResource("drawable:icon_add", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_add.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-1711772894)
internal val Res.drawable.image_placeholder: DrawableResource by lazy {
      DrawableResource("drawable:image_placeholder", setOf(
        ResourceItem(setOf(), "${MD}drawable/image_placeholder.xml", -1, -1),
      ))
    }

/**
 * This is one of only two .png files here, with tray_icon as the other; every other entry points
 * at an .xml file. Any handling that differs by file type has to account for these two.
 */
@delegate:ResourceContentHash(-136191798)
internal val Res.drawable.logo_zendaza: DrawableResource by lazy {
      DrawableResource("drawable:logo_zendaza", setOf(
        ResourceItem(setOf(), "${MD}drawable/logo_zendaza.png", -1, -1),
      ))
    }

/**
 * logout and profile_logout are distinct resources with distinct files, as are
 * privacy/profile_privacy and about/profile_about. Replacing one icon of such a pair leaves the
 * other as it was.
 */
@delegate:ResourceContentHash(-1610287590)
internal val Res.drawable.logout: DrawableResource by lazy {
      DrawableResource("drawable:logout", setOf(
        ResourceItem(setOf(), "${MD}drawable/logout.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-828013910)
internal val Res.drawable.media_video: DrawableResource by lazy {
      DrawableResource("drawable:media_video", setOf(
        ResourceItem(setOf(), "${MD}drawable/media_video.xml", -1, -1),
      ))
    }

/**
 * password_hide and password_show are a pair of separate resources. A visibility toggle picks one
 * of them for each state.
 */
@delegate:ResourceContentHash(-563173839)
internal val Res.drawable.password_hide: DrawableResource by lazy {
      DrawableResource("drawable:password_hide", setOf(
        ResourceItem(setOf(), "${MD}drawable/password_hide.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-1359755144)
internal val Res.drawable.password_show: DrawableResource by lazy {
      DrawableResource("drawable:password_show", setOf(
        ResourceItem(setOf(), "${MD}drawable/password_show.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(1294762972)
internal val Res.drawable.privacy: DrawableResource by lazy {
      DrawableResource("drawable:privacy", setOf(
        ResourceItem(setOf(), "${MD}drawable/privacy.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-1700774206)
internal val Res.drawable.profile_about: DrawableResource by lazy {
      DrawableResource("drawable:profile_about", setOf(
        ResourceItem(setOf(), "${MD}drawable/profile_about.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-846252811)
internal val Res.drawable.profile_logout: DrawableResource by lazy {
      DrawableResource("drawable:profile_logout", setOf(
        ResourceItem(setOf(), "${MD}drawable/profile_logout.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(2022866454)
internal val Res.drawable.profile_privacy: DrawableResource by lazy {
      DrawableResource("drawable:profile_privacy", setOf(
        ResourceItem(setOf(), "${MD}drawable/profile_privacy.xml", -1, -1),
      ))
    }

/**
 * The name is singular: the property, id and map key are all profile_setting, while the separate
 * general resource is settings. A string lookup for "profile_settings" finds nothing in the map
 * filled below.
 */
@delegate:ResourceContentHash(-401467346)
internal val Res.drawable.profile_setting: DrawableResource by lazy {
      DrawableResource("drawable:profile_setting", setOf(
        ResourceItem(setOf(), "${MD}drawable/profile_setting.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-1710894123)
internal val Res.drawable.search: DrawableResource by lazy {
      DrawableResource("drawable:search", setOf(
        ResourceItem(setOf(), "${MD}drawable/search.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(777718402)
internal val Res.drawable.send: DrawableResource by lazy {
      DrawableResource("drawable:send", setOf(
        ResourceItem(setOf(), "${MD}drawable/send.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(1401363601)
internal val Res.drawable.settings: DrawableResource by lazy {
      DrawableResource("drawable:settings", setOf(
        ResourceItem(setOf(), "${MD}drawable/settings.xml", -1, -1),
      ))
    }

@delegate:ResourceContentHash(-1514409700)
internal val Res.drawable.trash: DrawableResource by lazy {
      DrawableResource("drawable:trash", setOf(
        ResourceItem(setOf(), "${MD}drawable/trash.xml", -1, -1),
      ))
    }

/**
 * tray_icon is the second .png entry, alongside logo_zendaza, and it follows the same single-item,
 * no-qualifier shape as the XML ones.
 */
@delegate:ResourceContentHash(1279415046)
internal val Res.drawable.tray_icon: DrawableResource by lazy {
      DrawableResource("drawable:tray_icon", setOf(
        ResourceItem(setOf(), "${MD}drawable/tray_icon.png", -1, -1),
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Reading Res.drawable.about here runs its lazy initializer, so once this function has run,
  // every drawable in the file has been built. Keys drop the "drawable:" prefix of the id, so
  // "about" holds the resource whose id is "drawable:about". MutableMap.put replaces any value
  // already stored under the same key, so an existing "about" entry in the caller's map is
  // overwritten.
  map.put("about", Res.drawable.about)
  map.put("app_logo", Res.drawable.app_logo)
  map.put("attachment", Res.drawable.attachment)
  map.put("back_arrow", Res.drawable.back_arrow)
  map.put("bottom_nav_contacts", Res.drawable.bottom_nav_contacts)
  map.put("bottom_nav_dialer", Res.drawable.bottom_nav_dialer)
  map.put("bottom_nav_messages", Res.drawable.bottom_nav_messages)
  map.put("bottom_nav_profile", Res.drawable.bottom_nav_profile)
  map.put("bottom_nav_recents", Res.drawable.bottom_nav_recents)
  map.put("call_add", Res.drawable.call_add)
  map.put("call_answer", Res.drawable.call_answer)
  map.put("call_camera_flip", Res.drawable.call_camera_flip)
  map.put("call_group", Res.drawable.call_group)
  map.put("call_hangup", Res.drawable.call_hangup)
  map.put("call_hold", Res.drawable.call_hold)
  map.put("call_keypad", Res.drawable.call_keypad)
  map.put("call_merge", Res.drawable.call_merge)
  map.put("call_microphone", Res.drawable.call_microphone)
  map.put("call_microphone_off", Res.drawable.call_microphone_off)
  map.put("call_remove_user", Res.drawable.call_remove_user)
  map.put("call_speaker", Res.drawable.call_speaker)
  map.put("call_transfer", Res.drawable.call_transfer)
  map.put("call_video", Res.drawable.call_video)
  map.put("call_video_off", Res.drawable.call_video_off)
  map.put("call_video_outline", Res.drawable.call_video_outline)
  map.put("check_mark", Res.drawable.check_mark)
  map.put("chevron_down", Res.drawable.chevron_down)
  map.put("close", Res.drawable.close)
  // The key is compose_multiplatform with an underscore, matching the property and id rather than
  // the hyphenated file name.
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
  map.put("contact_call", Res.drawable.contact_call)
  map.put("contact_message", Res.drawable.contact_message)
  map.put("contact_picker", Res.drawable.contact_picker)
  map.put("contact_video", Res.drawable.contact_video)
  map.put("copy", Res.drawable.copy)
  map.put("device_bluetooth", Res.drawable.device_bluetooth)
  map.put("device_earpiece", Res.drawable.device_earpiece)
  map.put("device_headset", Res.drawable.device_headset)
  map.put("device_speaker", Res.drawable.device_speaker)
  map.put("dialer_backspace", Res.drawable.dialer_backspace)
  map.put("direction_incoming", Res.drawable.direction_incoming)
  map.put("direction_missed", Res.drawable.direction_missed)
  map.put("direction_outgoing", Res.drawable.direction_outgoing)
  map.put("edit", Res.drawable.edit)
  map.put("icon_add", Res.drawable.icon_add)
  map.put("image_placeholder", Res.drawable.image_placeholder)
  // Looking up "logo_zendaza" returns the PNG resource, while the "app_logo" key earlier in the
  // list returns the XML one.
  map.put("logo_zendaza", Res.drawable.logo_zendaza)
  map.put("logout", Res.drawable.logout)
  map.put("media_video", Res.drawable.media_video)
  map.put("password_hide", Res.drawable.password_hide)
  map.put("password_show", Res.drawable.password_show)
  map.put("privacy", Res.drawable.privacy)
  map.put("profile_about", Res.drawable.profile_about)
  map.put("profile_logout", Res.drawable.profile_logout)
  map.put("profile_privacy", Res.drawable.profile_privacy)
  map.put("profile_setting", Res.drawable.profile_setting)
  map.put("search", Res.drawable.search)
  map.put("send", Res.drawable.send)
  map.put("settings", Res.drawable.settings)
  map.put("trash", Res.drawable.trash)
  // This is the last of the 60 entries. The keys follow the same alphabetical order as the
  // properties above, and each property appears exactly once, so adding a drawable means adding
  // both a property and a put call here.
  map.put("tray_icon", Res.drawable.tray_icon)
}
