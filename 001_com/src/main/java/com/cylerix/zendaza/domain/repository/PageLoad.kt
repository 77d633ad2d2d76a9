/*
 * Reports one page load: the item count and whether more remain.
 */
package com.cylerix.zendaza.domain.repository

data class PageLoad(
    val itemCount: Int,
    val hasMore: Boolean,
)
