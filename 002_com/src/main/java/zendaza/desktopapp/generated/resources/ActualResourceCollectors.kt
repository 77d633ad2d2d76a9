/*
 * Adds to Res one name-keyed map per resource kind. Each map is built on first access as an empty
 * LinkedHashMap and exposed only as a read-only Map.
 */
package zendaza.desktopapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * by lazy makes each map one shared instance, created once on first read and synchronized by
 * default.
 */
val Res.allDrawableResources: Map<String, DrawableResource> by lazy { LinkedHashMap<String, DrawableResource>() }
val Res.allStringResources: Map<String, StringResource> by lazy { LinkedHashMap<String, StringResource>() }
val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy { LinkedHashMap<String, StringArrayResource>() }
val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy { LinkedHashMap<String, PluralStringResource>() }
val Res.allFontResources: Map<String, FontResource> by lazy { LinkedHashMap<String, FontResource>() }
