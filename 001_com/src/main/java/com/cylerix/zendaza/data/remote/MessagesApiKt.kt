@file:JvmName("MessagesApiKt")

package com.cylerix.zendaza.data.remote

/** Page size for messages requests. */
const val MESSAGES_PAGE_SIZE = 50

/** First page of paginated endpoints. */
const val FIRST_PAGE = 1
