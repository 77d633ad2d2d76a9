package zendaza.desktopapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

@OptIn(InternalResourceApi::class)
object Res {
  /**
   * The path is appended after the package folder and a slash. For example, readBytes("a.png")
   * reads composeResources/zendaza.desktopapp.generated.resources/a.png.
   */
  @OptIn(InternalResourceApi::class)
  suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/zendaza.desktopapp.generated.resources/$path")

  @OptIn(InternalResourceApi::class)
  fun getUri(path: String): String =
      getResourceUri("composeResources/zendaza.desktopapp.generated.resources/$path")

  /**
   * These grouping objects declare no members here.
   */
  object drawable

  object string

  object array

  object plurals

  object font
}
