package com.cylerix.zendaza.presentation.theme

import androidx.compose.ui.unit.dp

/**
 * Spacing / size tokens, stored in dp.
 */
object Dimens {
    // Spacing scale (4-pt base).
    val spaceXxs = 4.dp
    val spaceXs = 8.dp
    val spaceS = 12.dp
    val spaceM = 16.dp
    val spaceL = 20.dp
    val spaceXl = 24.dp

    val borderWidth = 1.dp

    object Corner {
        // Corner radii.
        val small = 8.dp
        val medium = 10.dp
        val large = 16.dp
        val dialog = 24.dp
        val detailCard = 40.dp
        /**
         * This is larger than half of every bar or field height here, so a rounded corner shape
         * clamps it and draws fully round ends.
         */
        val pill = 100.dp
    }

    object Size {
        // Bar and field geometry.
        val toolbar = 56.dp
        val header = 48.dp
        val headerSideSlot = 96.dp
        val bottomNav = 80.dp
        val field = 50.dp
        val inputTall = 55.dp
        val composerMaxHeight = 140.dp
        val draftAttachmentThumbnail = 64.dp
        // Thumbnail plus one small gap.
        val draftAttachmentTile = draftAttachmentThumbnail + spaceXs
        val loadingIndicator = 56.dp

        // Avatars.
        val listAvatar = 40.dp
        val profileAvatar = 140.dp
        // Dial pad and call controls.
        val dialpadButton = 65.dp
        val dialpadButtonLarge = 84.dp
        val callControlButton = 68.dp
        val videoControlButton = 55.dp
        // Video preview frame.
        val videoPreviewWidth = 120.dp
        val videoPreviewHeight = 170.dp

        // Message attachments.
        val messageImageWidth = 240.dp
        val messageImageMaxHeight = 300.dp
        val messageImagePlaceholderHeight = 160.dp
        val messageVideoGlyph = 28.dp

        // Toggles, icons and indicators.
        val toggleWidth = 49.dp
        val toggleHeight = 27.dp
        val iconSmall = 18.dp
        val iconMedium = 20.dp
        val icon = 22.dp
        val iconLarge = 24.dp
        val iconXLarge = 26.dp
        val presenceDot = 13.dp
        val badge = 18.dp
        val avatarBadge = 36.dp
        // Minimum hit area for actions whose icon is smaller.
        val touchTarget = 48.dp
        // Half the gap between the touch target and a medium icon.
        val draftAttachmentBadgeOverhang = (touchTarget - iconMedium) / 2
    }

    object MessageMedia {
        // Maximum tiles in a message media grid.
        const val maxGridTiles = 4

        // Aspect ratio of a wide tile.
        const val wideTileRatio = 2f
    }

    object Window {
        // Minimum window size.
        const val minWidth = 420

        const val minHeight = 720
    }
}
