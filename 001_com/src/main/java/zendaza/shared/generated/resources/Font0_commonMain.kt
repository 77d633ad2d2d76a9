/*
 * Declares four font resources as lazy extension properties on Res.font and registers them by name
 * for the font map. Each FontResource has an id of the form font:<name> and one item whose path is
 * MD followed by font/<name>.otf. Each one is built once, on first access.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package zendaza.shared.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Common prefix joined to every item path below.
 */
private const val MD: String = "composeResources/zendaza.shared.generated.resources/"

@ResourceContentHash(620127399)
internal val Res.font.nacelle_bold: FontResource by lazy {
      FontResource(
  id = "font:nacelle_bold",
  items = setOf(
    ResourceItem(setOf(), "${MD}font/nacelle_bold.otf", -1, -1),
  )
)
    }

@ResourceContentHash(1346069338)
internal val Res.font.nacelle_light: FontResource by lazy {
      FontResource(
  id = "font:nacelle_light",
  items = setOf(
    ResourceItem(setOf(), "${MD}font/nacelle_light.otf", -1, -1),
  )
)
    }

@ResourceContentHash(17856645)
internal val Res.font.nacelle_regular: FontResource by lazy {
      FontResource(
  id = "font:nacelle_regular",
  items = setOf(
    ResourceItem(setOf(), "${MD}font/nacelle_regular.otf", -1, -1),
  )
)
    }

@ResourceContentHash(-206494720)
internal val Res.font.nacelle_semibold: FontResource by lazy {
      FontResource(
  id = "font:nacelle_semibold",
  items = setOf(
    ResourceItem(setOf(), "${MD}font/nacelle_semibold.otf", -1, -1),
  )
)
    }

/**
 * Puts each font under its bare name, without the font: prefix that its id carries. Reading the
 * properties here forces their lazy creation.
 */
@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("nacelle_bold", Res.font.nacelle_bold)
  map.put("nacelle_light", Res.font.nacelle_light)
  map.put("nacelle_regular", Res.font.nacelle_regular)
  map.put("nacelle_semibold", Res.font.nacelle_semibold)
}
