/*
 * Builds name-keyed maps of the drawable, string, string-array, plural and font resources and
 * exposes them as read-only extension properties on Res. Each map sits behind a lazy initializer
 * that creates an empty mutable map, passes it to collector functions that add entries, and
 * returns it, so the collecting work runs only on the first read of each property.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package zendaza.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

private val allDrawableResourcesLazy: kotlin.Lazy<MutableMap<String, DrawableResource>> = lazy {
   val map = mutableMapOf<String, DrawableResource>()
   _collectCommonMainDrawable0Resources(map)
   map
}

/**
 * Typed as Map, so callers cannot add entries through this property even though a MutableMap backs
 * it.
 */
@InternalResourceApi
public val Res.allDrawableResources: Map<String, DrawableResource>
  get() = allDrawableResourcesLazy.value
/**
 * Four collectors fill one shared map in call order, and a key put by a later collector replaces
 * an earlier entry with the same key.
 */
private val allStringResourcesLazy: kotlin.Lazy<MutableMap<String, StringResource>> = lazy {
   val map = mutableMapOf<String, StringResource>()
   _collectCommonMainString0Resources(map)
   _collectCommonMainString1Resources(map)
   _collectCommonMainString2Resources(map)
   _collectCommonMainString3Resources(map)
   map
}

@InternalResourceApi
public val Res.allStringResources: Map<String, StringResource>
  get() = allStringResourcesLazy.value
private val allStringArrayResourcesLazy: kotlin.Lazy<MutableMap<String, StringArrayResource>> =
    lazy {
  val map = mutableMapOf<String, StringArrayResource>()
  // No collector is called here, so this map, like the plural map, stays empty.
  map
}

@InternalResourceApi
public val Res.allStringArrayResources: Map<String, StringArrayResource>
  get() = allStringArrayResourcesLazy.value
private val allPluralStringResourcesLazy: kotlin.Lazy<MutableMap<String, PluralStringResource>> =
    lazy {
  val map = mutableMapOf<String, PluralStringResource>()
  map
}

@InternalResourceApi
public val Res.allPluralStringResources: Map<String, PluralStringResource>
  get() = allPluralStringResourcesLazy.value
private val allFontResourcesLazy: kotlin.Lazy<MutableMap<String, FontResource>> = lazy {
   val map = mutableMapOf<String, FontResource>()
   _collectCommonMainFont0Resources(map)
   map
}

@InternalResourceApi
public val Res.allFontResources: Map<String, FontResource>
  get() = allFontResourcesLazy.value
