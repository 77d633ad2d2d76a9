package com.cylerix.zendaza.presentation.util

import androidx.compose.runtime.Stable
import com.cylerix.zendaza.core.media.MediaRejection
import com.cylerix.zendaza.domain.model.DraftVideoSource

/**
 * The upward half of one pick: what the picker hands back.
 */
@Stable
internal class PickDelivery {
  /**
   * Each callback defaults to a no-op, so a result delivered before wiring is dropped.
   */
  var attached: (List<ByteArray>) -> Unit = {}
  var video: (DraftVideoSource) -> Unit = {}
  var refused: (MediaRejection) -> Unit = {}
}
