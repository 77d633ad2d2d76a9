/*
 * Res is the entry point for resource access: readBytes and getUri prepend the shared
 * composeResources prefix to a relative path, and the empty nested objects serve as receivers for
 * per-kind extension properties such as Res.font.
 */
package zendaza.shared.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri

@Suppress("NON_INTERNAL_PUBLISHED_API")
@OptIn(ExperimentalResourceApi::class, InternalResourceApi::class)
public object Res {
  public suspend fun readBytes(path: String): ByteArray =
      org.jetbrains.compose.resources.readResourceBytes("composeResources/zendaza.shared.generated.resources/" + path)

  public fun getUri(path: String): String = getResourceUri("composeResources/zendaza.shared.generated.resources/" + path)

  public object drawable

  public object string

  public object array

  public object plurals

  public object font
}
