/*
 * Draws a bottom navigation bar with one tab per Destination entry and a sliding lens that marks
 * the active tab. A pointer handler on the whole bar turns presses and drags into a pending tab
 * index and a raw finger x. When the finger lifts, it passes the tab under the last x to onSelect.
 * A LaunchedEffect reads that state and the measured bar width, then either snaps the lens to the
 * finger or animates it to the chosen tab's centre. The lens reads the animated value inside its
 * offset lambda.
 */
package com.cylerix.zendaza.presentation.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.presentation.theme.Dimens
import kotlin.math.roundToInt

private val NavHalo = Color(0xFF0E1533)

/**
 * Flat bottom navigation with an oval "lens" halo that moves to the active tab. The whole bar is
 * one full-width surface; touching/dragging anywhere maps to the tab under the finger.
 */
@Composable
fun BottomNavBar(
    selected: Destination,
    onSelect: (Destination) -> Unit,
    avatar: String,
    name: String,
    unseenMissedCalls: Int,
) {
    val tabCount = Destination.entries.size
    // Tab currently under the finger while a gesture is in progress, otherwise null.
    var pendingTabMs by remember { mutableStateOf<Int?>(null) }
    // During a gesture this is the tab under the finger; otherwise it is the index of selected.
    // Both the lens target and the lens icon follow it.
    val nominalTabMs = pendingTabMs ?: Destination.entries.indexOf(selected)
    // A value of 0 means the lens has never been placed. No real tab centre can be 0 once the
    // width is known.
    val nominalTabNative = remember { Animatable(0f) } // horizontal center of the lens, in px
    // Stays 0 until the first measurement. The effect and the lens both wait for a positive width.
    val barWidthPx = remember { mutableStateOf(0f) }
    // Holds the finger x in the bar's own pixels. Null means no gesture is in progress.
    val dragPx = remember { mutableStateOf<Float?>(null) }
    val lensWidth = 72.dp
    val halfLensWidthPx = with(LocalDensity.current) { lensWidth.toPx() } / 2f

    // Move the lens whenever the tab, the drag position or the layout width changes.
    LaunchedEffect(dragPx.value, nominalTabMs, barWidthPx.value) {
        // Without a measured width the tab width would be 0, so nothing is placed yet.
        if (barWidthPx.value <= 0f) return@LaunchedEffect
        val tabWidthPx = barWidthPx.value / tabCount
        val drag = dragPx.value
        if (drag != null) {
            // Mid-drag: follow the finger directly, clamped to the bar.
            nominalTabNative.snapTo(drag.coerceIn(tabWidthPx / 2f, barWidthPx.value - tabWidthPx / 2f))
        } else {
            // The tab centre is half a tab into the slot. With 100px tabs, index 2 gives a centre
            // of 250px.
            val targetCenter = (nominalTabMs + 0.5f) * tabWidthPx
            // First frame: snap so the lens doesn't fly in from x=0 on mount.
            if (nominalTabNative.value == 0f) {
                nominalTabNative.snapTo(targetCenter)
            } else {
                // Any change to a key restarts this effect. That cancels a running animation, and
                // the lens then heads for the newest target from where it is.
                nominalTabNative.animateTo(targetCenter) // default spring
            }
        }
    }

    // Keyed on onSelect so a new callback rebuilds the handler. The pointerInput below is keyed on
    // this handler, which restarts gesture detection with it.
    val pointerHandler = remember(tabCount, onSelect) {
        PointerInputEventHandler {
            // Uses the same width onSizeChanged reports, because both modifiers sit after
            // navigationBarsPadding.
            val tabWidthPx = size.width.toFloat() / tabCount

            fun indexAt(xPx: Float): Int =
                (xPx / tabWidthPx).toInt().coerceIn(0, tabCount - 1)

            awaitEachGesture {
                // Passing false lets a press that the tabs have already consumed still drive the
                // lens.
                val down = awaitFirstDown(requireUnconsumed = false)
                var lastX = down.position.x
                pendingTabMs = indexAt(lastX)
                dragPx.value = lastX
                while (true) {
                    // Follows only the pointer that started the gesture. If that pointer vanishes
                    // from an event, the loop ends as if it were released.
                    val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                    if (!change.pressed) break
                    lastX = change.position.x
                    pendingTabMs = indexAt(lastX)
                    dragPx.value = lastX
                }
                // The commit happens once, on release, using the last tracked x rather than the
                // down position. A tap without movement therefore selects the tab it landed on.
                onSelect(Destination.entries[indexAt(lastX)])
                // Clearing these returns the lens target to selected and moves the effect back
                // into its animate branch.
                pendingTabMs = null
                dragPx.value = null
            }
        }
    }

    // The bar is one full-width surface, so a touch anywhere on it maps to a tab.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.secondary)
            .navigationBarsPadding() // clear the gesture/nav bar on edge-to-edge devices
            .onSizeChanged { barWidthPx.value = it.width.toFloat() }
            .pointerInput(tabCount, pointerHandler)
            .padding(vertical = Dimens.spaceS),
    ) {
        // Tabs share the row width evenly.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Destination.entries.forEach { destination ->
                val tabDescription = navTabDescription(
                    destination,
                    destination == selected,
                    unseenMissedCalls,
                )
                // The weight gives every tab an equal share of the row. This matches the equal
                // slices the pointer handler and the lens use.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        // Every tab shares one size and corner shape.
                        .height(62.dp)
                        .clip(RoundedCornerShape(28.dp))
                        .selectable(
                            selected = destination == selected,
                            role = Role.Tab,
                            onClick = { onSelect(destination) },
                        )
                        .semantics { contentDescription = tabDescription },
                    contentAlignment = Alignment.Center,
                ) {
                    MissedCallBadgeAnchor(
                        badgeCount(
                            destination,
                            selected,
                            unseenMissedCalls,
                        ),
                    ) {
                        // Row icons are always drawn with false. The highlighted copy is drawn
                        // only inside the lens.
                        NavTabIcon(destination, avatar, name, false)
                    }
                }
            }
        }

        // Lens drawn over the active tab, once the bar width is known.
        if (barWidthPx.value > 0f) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .offset {
                        // Converts the lens centre to a left edge. At density 2 the half width is
                        // 72px, so a 250px centre gives x=178.
                        IntOffset(
                            x = (nominalTabNative.value - halfLensWidthPx).roundToInt(),
                            y = 0,
                        )
                    }
                    .width(lensWidth)
                    .height(62.dp)
                    .clip(RoundedCornerShape(28.dp))
                    .background(NavHalo)
                    .clearAndSetSemantics { }, // decoration only; the tabs carry the descriptions
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .background(NavSelected),
                    contentAlignment = Alignment.Center,
                ) {
                    // During a drag this shows the pending tab's icon, so the lens content changes
                    // as the finger crosses tab boundaries.
                    NavTabIcon(Destination.entries[nominalTabMs], avatar, name, true)
                }
            }
        }
    }
}
