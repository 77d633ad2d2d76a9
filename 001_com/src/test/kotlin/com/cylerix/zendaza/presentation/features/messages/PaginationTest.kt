/*
 * Checks shouldLoadMore, which asks for the next page once the last visible row is close to the
 * end of the list.
 */
package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.presentation.features.messages.components.shouldLoadMore
import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class PaginationTest {
    @Test
    fun loadsMoreOnlyWithinThreeItemsOfTheEnd() {
        // With 20 items, index 17 is three short of the count and loads, while index 16 is four
        // short and does not. An empty list (index -1, count 0) never loads.
        assertTrue(shouldLoadMore(lastVisibleItemIndex = 17, totalItemsCount = 20))
        assertFalse(shouldLoadMore(lastVisibleItemIndex = 16, totalItemsCount = 20))
        assertFalse(shouldLoadMore(lastVisibleItemIndex = -1, totalItemsCount = 0))
    }
}
